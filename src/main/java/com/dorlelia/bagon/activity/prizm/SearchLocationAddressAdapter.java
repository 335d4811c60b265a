package com.dorlelia.bagon.activity.prizm;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlelia.bagon.R;

import java.util.List;

public final class SearchLocationAddressAdapter extends ArrayAdapter {
    final SearchLocationAddressActivity activity;
    List addresses;

    public SearchLocationAddressAdapter(SearchLocationAddressActivity activity, Context context, List addresses) {
        super ( context, android.R.layout.simple_list_item_1, addresses );
        this.activity = activity;
        this.addresses = addresses;
    }

    public final View getView ( int pos, View view, ViewGroup viewgroup )
    {
        // Padding is applied only when a row is first inflated. Recycled rows keep what they
        // already have.
        if ( view == null ) {
            LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
            view = layoutinflater.inflate ( R.layout.address_list_layout, null );
            view.setPadding (
                (int) ( 36F * activity.scale ), (int) ( 10F * activity.scale ),
                (int) ( 36F * activity.scale ), (int) ( 10F * activity.scale ) );
        }
        StringBuffer stringbuffer = new StringBuffer ();
        // The bound is inclusive because getMaxAddressLineIndex returns the last index, not a
        // count. It is -1 when there are no lines, which yields empty text.
        for ( int i = 0; i <= ((Address) addresses.get ( pos )).getMaxAddressLineIndex (); i++ ) {
            stringbuffer.append ( ((Address) addresses.get ( pos )).getAddressLine ( i ) + " " );
        }

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams ( android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT );
        TextView textview = (TextView) view.findViewById ( R.id.address_txt );
        textview.setText ( stringbuffer.toString () );
        textview.setLayoutParams ( layoutparams );
        textview.setPadding ( (int) ( 10F * activity.scale ), (int) ( 5F * activity.scale ), 0, (int) ( 5F * activity.scale ) );
        // Unit 0 is pixels, so the text size is scaled by hand, for example 30 times a scale of
        // 1.5 gives 45px.
        textview.setTextSize ( 0, 30F * activity.scale );
        textview.setTextColor ( Color.rgb ( 204, 204, 204 ) );
        return view;
    }
}
