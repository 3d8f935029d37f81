/*
 * Shows one named text field filled from a JSON record and returns its current text. setData
 * clears the frame and inflates the field layout straight into it. It sets the label, adding a
 * required-mark string when isRequired is true, prefills the result, and installs an 800-length
 * filter. The three-argument overload can also shrink the box to a 30dp single row held to 20
 * characters.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.util.Utils;
import com.zc.hsxy.R;
import com.zc.hsxy.phaset_unlinkage.MaxTextLengthFilter;

import org.json.JSONObject;

/**
 * 输入框
 */

public class TransactEdtTextView extends FrameLayout {

    /**
     * Context from the last setData call. It is used for dp conversion, the length filter and the
     * toast.
     */
    Context mContext;

    ViewGroup mGroupView;

    public TransactEdtTextView(Context context) {
        super(context);
    }

    public TransactEdtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TransactEdtTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflating with this as the root attaches the layout to the frame, and the returned view is
     * the frame itself. findViewById on it then reaches the label and the edit box.
     */
    private void initView(Context context){
        mContext = context;
        mGroupView = (ViewGroup) View.inflate(context, R.layout.group_transact_text,this);
    }

    public void setData(Context context, JSONObject obj){
        this.removeAllViews();
        if (obj == null){
            return;
        }
        initView(context);
        String name = obj.optString("name");
        if (obj.optBoolean("isRequired",false)){
            name += context.getResources().getString(R.string.text_need_full);
        }
        ((TextView)mGroupView.findViewById(R.id.tv_name)).setText(name);
        ((EditText)mGroupView.findViewById(R.id.edt_transact)).setText(obj.optString("result"));
        ((EditText)mGroupView.findViewById(R.id.edt_transact)).setFilters(new InputFilter[]{ new MaxTextLengthFilter(mContext,R.string.text_not_exceed_word,800)});
    }

    public void setData(Context context, JSONObject obj,boolean isSingleLine){
        this.removeAllViews();
        if (obj == null){
            return;
        }
        initView(context);
        String name = obj.optString("name");
        if (obj.optBoolean("isRequired",false)){
            name += context.getResources().getString(R.string.text_need_full);
        }
        ((TextView)mGroupView.findViewById(R.id.tv_name)).setText(name);
        ((EditText)mGroupView.findViewById(R.id.edt_transact)).setText(obj.optString("result"));
        ((EditText)mGroupView.findViewById(R.id.edt_transact)).setFilters(new InputFilter[]{ new MaxTextLengthFilter(mContext,R.string.text_not_exceed_word,800)});
        if(isSingleLine) {
        	/*设置填写文本一行即可*/
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The new LinearLayout params replace the box's own: full width, 10dp side and bottom
            // margins, and a fixed 30dp height.
            params.leftMargin = Utils.dipToPixels(mContext, 10);
            params.rightMargin = Utils.dipToPixels(mContext, 10);
            params.bottomMargin = Utils.dipToPixels(mContext, 10);
            params.height = Utils.dipToPixels(mContext, 30);
            final EditText editText = ((EditText) mGroupView.findViewById(R.id.edt_transact));
            editText.setLayoutParams(params);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Past 20 characters the text is cut to the first 20 and the cursor moves to
                    // the end. setText fires this callback again, but at length 20 it passes
                    // through, so it does not repeat. Example: pasting 25 characters keeps
                    // characters 0 to 19 and shows a toast.
                    if (s.toString().length() > 20) {
                        Toast.makeText(mContext, R.string.refuseInput, Toast.LENGTH_SHORT).show();
                        editText.setText(s.toString().substring(0, 20));
                        editText.setSelection(20);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

    }

    /**
     * Returns "" before any setData has inflated the layout, since mGroupView is still null.
     */
    public String getText(){
        EditText edt = mGroupView == null ? null : (EditText)mGroupView.findViewById(R.id.edt_transact);
        return edt == null ? "" : edt.getText().toString();
    }

}
