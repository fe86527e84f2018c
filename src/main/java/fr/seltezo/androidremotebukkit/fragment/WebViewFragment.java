/*
 * Displays a file from the app's temp directory in a WebView and offers a button to edit it. The
 * file comes from a static field set by setFile, which must be called before the view is created.
 */
package fr.seltezo.androidremotebukkit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import fr.seltezo.androidremotebukkit.FileItem;
import fr.seltezo.androidremotebukkit.R;
import fr.seltezo.androidremotebukkit.Utils;

import java.io.File;

public class WebViewFragment extends CommonFragment
{
    /**
     * Static, so the last file passed to setFile is shared by every instance and stays set after
     * the fragment is recreated.
     */
    public static FileItem file;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_show_file, container, false);
        WebView web = (WebView)rootView.findViewById(R.id.web_view);

        File temp = new File(Utils.getTempDir(), file.getName());

        // File.length returns 0 both for an empty file and for one that does not exist, and either
        // case shows the empty-file message instead of loading it.
        if(temp.length() == 0)
        {
            web.loadData(getString(R.string.empty_file), "text/html", null);
        }
        else
        {
            // Otherwise the WebView loads the local copy through a file URL built from its
            // absolute path.
            web.loadUrl("file:///"+temp.getAbsolutePath());
        }

        final View edit = rootView.findViewById(R.id.action_edit_file);
        edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the editor on the same FileItem held in the static field.
                Utils.openFragment(new EditFileFragment().setFile(file));
            }
        });

        return rootView;
    }

    public WebViewFragment setFile(FileItem selectedItem)
    {
        // Returns this so the call can be chained straight into Utils.openFragment.
        file = selectedItem;
        return this;
    }

    @Override
    protected int getActionBarColor()
    {
        return actionBarColor;
    }
}
