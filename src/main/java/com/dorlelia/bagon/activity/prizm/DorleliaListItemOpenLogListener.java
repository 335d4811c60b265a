package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

final class DorleliaListItemOpenLogListener implements View.OnClickListener {
    final DorleliaListItemView view;

    DorleliaListItemOpenLogListener(DorleliaListItemView enblinklistitemview) {
        view = enblinklistitemview;
    }

    public final void onClick ( View clickedView )
    {
        Intent intent = new Intent ( view.context, ConnectionLogActivity.class );
        // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which is needed when the context is not an
        // activity.
        intent.setFlags ( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.putExtra ( "sn", view.item.getSerial () );
        view.context.startActivity ( intent );
    }
}
