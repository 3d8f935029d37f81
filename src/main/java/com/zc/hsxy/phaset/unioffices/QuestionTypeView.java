/*
 * Renders one form question from a JSON object as a label plus a value, and hands back what the
 * user sees or types. setData must run first: it inflates the layout into this frame and fills the
 * value from the object's "result", or from the user profile held by DataLoader, or else by
 * showing an EditText. getValue reads whichever view holds the answer, while isRequired and
 * getName expose what setData stored.
 */
package com.zc.hsxy.phaset.unioffices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.model.DataLoader;
import com.util.Utils;
import com.zc.hsxy.R;

import org.json.JSONObject;

public class QuestionTypeView extends FrameLayout{
	String[] mQuestionTypeList;
	String[] mQuestionKeyList;
	ViewGroup mGroupView;
	private boolean isRequired = false;
	private String name = "";
	public QuestionTypeView(Context context) {
		super(context);
	}
	public QuestionTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public QuestionTypeView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private void initView(Context context){
		// The array order maps questionType values to profile keys, as the default branch shows.
		mQuestionKeyList = context.getResources().getStringArray(R.array.questiontype_key);
		mGroupView = (ViewGroup) View.inflate(context, R.layout.group_questiontype, this);
	}
	
	public void setData(Context context,JSONObject obj){
		// Clears any previous inflation so repeated setData calls don't stack layouts; on null
		// input the view stays empty.
		removeAllViews();
		if(obj != null){
			initView(context);
			// Stored for isRequired(); in this view it only changes the EditText hint.
			isRequired = obj.optBoolean("isRequired", false);
			int type = obj.optInt("questionType", 0);
			name = obj.optString("name");
			((TextView)mGroupView.findViewById(R.id.tv_key)).setText(obj.optString("name"));
			
			// A non-empty "result" wins over any profile lookup.
			if(!Utils.isTextEmpty(obj.optString("result"))){
				((TextView)mGroupView.findViewById(R.id.tv_value)).setText(obj.optString("result"));
			}else{
				switch (type) {
				case 6://性别
					// A profile value "xb" equal to "0" (ignoring case) picks user_xb_nv; any
					// other value, empty included, picks user_xb_nan.
					int value = DataLoader.getInstance().getUsetInfoKey("xb").equalsIgnoreCase("0") ? R.string.user_xb_nv : R.string.user_xb_nan;
					((TextView)mGroupView.findViewById(R.id.tv_value)).setText(value);
					break;

				default:
					// questionType is 1-based into questiontype_key; type 0 (the default when
					// missing) or a value past the array length has no profile key and
					// falls back to typed input.
					String temp = (type >= 1 && type <= mQuestionKeyList.length) ? DataLoader.getInstance().getUsetInfoKey(mQuestionKeyList[type - 1]) : "";
					// Example: type 2 looks up the second questiontype_key entry; if the profile
					// has nothing for it, tv_value is hidden and the EditText is shown instead.
					if(Utils.isTextEmpty(temp)){
						mGroupView.findViewById(R.id.tv_value).setVisibility(View.GONE);
						mGroupView.findViewById(R.id.edt_transact).setVisibility(View.VISIBLE);
						if(isRequired){
							((EditText)mGroupView.findViewById(R.id.edt_transact)).setHint(context.getResources().getString(R.string.text_need_full));
						}
					}else{
						mGroupView.findViewById(R.id.edt_transact).setVisibility(View.GONE);
						((TextView)mGroupView.findViewById(R.id.tv_value)).setText(temp);
					}
					
					break;
				}
			}
		}
	}
	
	public String getValue(){
		// Before any setData with a non-null object, or after setData(null) cleared the children,
		// there is nothing to read, so an empty string is returned.
		if(mGroupView == null || getChildCount() == 0)
			return "";
		// tv_value is read while visible; the default branch hides it exactly when it switches to
		// the EditText.
		if(mGroupView.findViewById(R.id.tv_value).getVisibility() == View.VISIBLE){
			return ((TextView)mGroupView.findViewById(R.id.tv_value)).getText().toString();
		}else{
			return ((EditText)mGroupView.findViewById(R.id.edt_transact)).getText().toString();
		}
		
	}
	
	public boolean isRequired(){
		return isRequired;
	}
	
	public String getName(){
		return name;
	}
}
