package com.dorlelia.bagon.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.TreeSet;

/**
 * Customized AutoCompleteTextView that always shows its suggestions when
 * focused and clears any entered value that is not among the provided ones.
 */
public class CamAutoCompleteTextView extends AutoCompleteTextView {
	
    /**
     * Read by onFocusChanged; while it is null, entered values are not cleared.
     */
    private TreeSet suggestions;

    /**
     * Instantiates a new cam auto complete text view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public CamAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new cam auto complete text view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public CamAutoCompleteTextView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always allows filtering, even for empty input.
     * 
     * @return always true
     */
    @Override
    public boolean enoughToFilter() {
        // Returning true makes the drop-down filter and appear even with no text typed.
        return true;
    }

    /**
     * Clears values that are not among the suggestions and shows the
     * suggestions when focus is gained.
     * 
     * @param hasFocus
     *            determine focus or not
     * @param direction
     *            the direction
     * @param previouslyFocusedRect
     *            the previously focused rect
     */
    @Override
    protected void onFocusChanged(boolean hasFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(hasFocus, direction, previouslyFocusedRect);
        new StringBuilder("onFocusChanged ").append(Boolean.toString(hasFocus));
        if (hasFocus) {
            // Text not exactly equal to a suggestion is cleared, so only listed values survive a
            // focus change.
            if (this.suggestions != null && !this.suggestions.contains(this.getText().toString())) {
                this.setText("");
            }
            // Filtering with the current text before showing fills the drop-down immediately on
            // focus.
            performFiltering(getText(), 0);
            showDropDown();
        } else {
            if (this.suggestions != null && !this.suggestions.contains(this.getText().toString())) {
                this.setText("");
            }
        }
    }
}
