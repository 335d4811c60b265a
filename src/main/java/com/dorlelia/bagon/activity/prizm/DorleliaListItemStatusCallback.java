package com.dorlelia.bagon.activity.prizm;

import com.dorlelia.bagon.Res;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class DorleliaListItemStatusCallback extends Task {
    final DorleliaListItemView view;
    final boolean followRedirect;

    DorleliaListItemStatusCallback(DorleliaListItemView view,
                                  TaskManager manager,
                                  boolean followRedirect) {
        super(manager, null);
        this.view = view;
        this.followRedirect = followRedirect;
    }

    @Override
    public final void onComplete ()
    {
        view.locationText = view.getResources ().getString ( Res.string.status_success );        
    }

    @Override
    public final void onCancel ()
    {
        view.locationText = view.getResources ().getString ( Res.string.status_failure );
    }

    @Override
    public final void onError ( String errorText )
    {
        // Redirect errors are retried once. When followRedirect marks a retry, a further redirect
        // is reported as a network error.
        if ( errorText.contains ( "redirect" ) ) {
            if ( followRedirect ) {
                view.locationText = view.getResources ().getString ( Res.string.status_network_error );
            } else {
                view.playItem ( getManager () );
            }
        } else if ( errorText.contains ( "network error" ) ) {
            view.locationText = view.getResources ().getString ( Res.string.status_network_error );
        } else {
            if ( errorText.contains ( "invalid manager" )) {
                view.locationText = view.getResources ().getString ( Res.string.status_invalid_manager );
            } else {
                // Errors that are not recognised are shown as their raw text.
                view.locationText = errorText;
            }
        }
    }
}
