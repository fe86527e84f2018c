/*
 * Builds a new console factory from the application context and the widget's intent each time the
 * widget host asks for one.
 */
package fr.seltezo.androidremotebukkit;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ConsoleWidgetService extends RemoteViewsService {
    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return(new ConsoleViewsFactory(this.getApplicationContext(), intent));
    }
}
