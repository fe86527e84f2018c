package com.quavolia.filepickerlibrary;

/* aapt-generated file. never edit. */
public final class R {
    public static final class anim {
        public static final int rotate_and_fade_in = 0x7f040008;
        public static final int rotate_and_fade_out = 0x7f040009;
        public static final int slide_down = 0x7f04000a;
        public static final int slide_up = 0x7f04000b;
    }

    public static final class color {
        public static final int blue = 0x7f070006;
        public static final int card_background = 0x7f070001;
        public static final int card_detailing = 0x7f070004;
        public static final int card_shadow_1 = 0x7f070002;
        public static final int card_shadow_2 = 0x7f070003;
        public static final int default_white = 0x7f070005;
        public static final int transparent = 0x7f070000;
    }

    public static final class drawable {
        public static final int card = 0x7f0200a5;
        public static final int circle = 0x7f0200a7;
        public static final int ic_action_content_new = 0x7f0200f2;
        public static final int ic_action_navigation_back = 0x7f0200f5;
        public static final int ic_collections_collection = 0x7f020100;
        public static final int ic_default_file = 0x7f020101;
        public static final int ic_doc_file = 0x7f020102;
        public static final int ic_docx_file = 0x7f020103;
        public static final int ic_folder = 0x7f020104;
        public static final int ic_html_file = 0x7f020105;
        public static final int ic_launcher = 0x7f020106;
        public static final int ic_pdf_file = 0x7f020107;
        public static final int ic_txt_file = 0x7f02010c;
        public static final int ic_xls_file = 0x7f02010d;
        public static final int ic_xlsx_file = 0x7f02010e;
        public static final int ic_xml_file = 0x7f02010f;
    }

    public static final class id {
        public static final int button_container = 0x7f0c009b;
        public static final int file_directory_title = 0x7f0c009a;
        public static final int file_item_file_info = 0x7f0c0098;
        public static final int file_item_file_name = 0x7f0c0097;
        public static final int file_item_image_view = 0x7f0c0096;
        public static final int file_navigation_up_button = 0x7f0c009e;
        public static final int header_container = 0x7f0c0099;
        public static final int new_file_button = 0x7f0c009f;
        public static final int open_button = 0x7f0c009c;
        public static final int select_button = 0x7f0c009d;
    }

    public static final class layout {
        public static final int file_list_item = 0x7f030023;
        public static final int file_picker_activity_layout = 0x7f030024;
    }

    public static final class string {
        public static final int app_name = 0x7f080000;
    }

    public static final class style {
        public static final int FileName = 0x7f090000;
        public static final int FileName_Secondary = 0x7f090002;
        public static final int FileName_Title = 0x7f090001;
    }
}
