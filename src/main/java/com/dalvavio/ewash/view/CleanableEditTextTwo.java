/*
 * A search-style EditText whose left drawable (ewash_search unless XML sets one) stays visible and
 * whose right clear icon shows only while the field is focused and holds text. It registers itself
 * as its own focus listener and text watcher, toggling the clear icon in onFocusChange and
 * onTextChanged. On a finger lift it clears the text when the right icon is hit, and calls
 * OnLeftDrawableClickListener when the left icon is hit.
 */
package com.dalvavio.ewash.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalvavio.ewash.R;

public class CleanableEditTextTwo extends EditText implements TextWatcher,View.OnFocusChangeListener{

    private Drawable clearIcon; //清除按钮
    private Drawable leftIcon;
    private boolean hasFocus; 
    private OnFocusEditChangeListener focusEditChangeListener;
    private OnLeftDrawableClickListener leftDrawableClickListener;
    
    
    public CleanableEditTextTwo(Context context) {
        this(context,null);
    }
    
    public CleanableEditTextTwo(Context context,AttributeSet attrs){
        this(context,attrs,android.R.attr.editTextStyle);
    }
    
    public CleanableEditTextTwo(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initDrawables();
    }

    private void initDrawables() {
        // Index 2 is the right drawable and index 0 the left. Each falls back to a resource and
        // gets its intrinsic bounds, because setCompoundDrawables uses bounds as given.
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null){
            clearIcon = getResources().getDrawable(R.drawable.pw_del);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        leftIcon = getCompoundDrawables()[0];
        if(leftIcon == null){
            leftIcon = getResources().getDrawable(R.drawable.ewash_search);
        }
        leftIcon.setBounds(0, 0, leftIcon.getIntrinsicWidth(),leftIcon.getIntrinsicHeight());
        // The icon starts hidden. Replacing the focus listener registered below from outside would
        // stop the icon from following focus, so use setOnFocusEditChangeListener instead.
        setClearIconVisible(false);
        //设置焦点的监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if(hasFocus){
            setClearIconVisible(getText().length()>0);
        }else{
            setClearIconVisible(false);
        }
        if(null != focusEditChangeListener){
            focusEditChangeListener.onFocusChanged(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon is updated here rather than in afterTextChanged, and no text callback is
        // offered; edits while unfocused leave the icon as it is.
        if(hasFocus){
            setClearIconVisible(s.length()>0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            if(getCompoundDrawables()[2] != null){
                // The right hit zone runs from width minus totalPaddingRight to width minus
                // paddingRight, the area the clear icon occupies.
                if(((event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < ((getWidth() - getPaddingRight())))))
                    this.setText("");
            }
        
            // Tested on the same finger lift as the right side. The left zone lies strictly
            // between paddingLeft and totalPaddingLeft; for example, with 8 and 56, x must be
            // greater than 8 and less than 56.
            if(getCompoundDrawables()[0] != null && leftDrawableClickListener!=null){
                if((event.getX() < getTotalPaddingLeft()) && (event.getX() > getPaddingLeft())){
                    leftDrawableClickListener.onLeftDrawableClick();
                }
            }
        }
        return super.onTouchEvent(event);
    }
    
    protected void setClearIconVisible(boolean visible){
        Drawable right = visible ? clearIcon : null;
        // Always passes leftIcon rather than reading slot 0, so the left icon is set again on
        // every toggle.
        setCompoundDrawables(leftIcon,getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }
    
    public void setOnFocusEditChangeListener(OnFocusEditChangeListener focusEditChangeListener) {
        this.focusEditChangeListener = focusEditChangeListener;
    }
    
    public void setOnLeftDrawableClickListener(OnLeftDrawableClickListener leftDrawableClickListener) {
        this.leftDrawableClickListener = leftDrawableClickListener;
    }
    
    public interface OnFocusEditChangeListener{
        public void onFocusChanged(View view , boolean hasFocus);
    }

    public interface OnLeftDrawableClickListener {
        public void onLeftDrawableClick();
    }
}
