/*
 * An EditText that shows a clear icon at its right edge only while it has focus and holds text,
 * and empties the text when that icon is tapped. The view registers itself as its own focus
 * listener and text watcher, so focus and text changes toggle the icon. Outside code receives
 * focus changes through OnFocusEditChangeListener and focused text edits through
 * OnTextChangedListener, rather than replacing those listeners.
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

public class CleanableEditText extends EditText implements TextWatcher,View.OnFocusChangeListener{

    /**
     * Taken from the right compound drawable set in XML, or else the pw_del resource.
     */
    private Drawable clearIcon; //清除按钮
    /**
     * Mirrors the last state passed to onFocusChange, and afterTextChanged reads it.
     */
    private boolean hasFocus; 
    private OnFocusEditChangeListener focusEditChangeListener;
    public OnTextChangedListener textChangedListener;
    
    public CleanableEditText(Context context) {
        this(context,null);
    }
    
    public CleanableEditText(Context context,AttributeSet attrs){
        this(context,attrs,android.R.attr.editTextStyle);
    }
    
    public CleanableEditText(Context context,AttributeSet attrs,int defStyleAttr){
        super(context,attrs,defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null){
            clearIcon = getResources().getDrawable(R.drawable.pw_del);
        }
        // setCompoundDrawables draws with each drawable's existing bounds, so the intrinsic size
        // is applied here once.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(),clearIcon.getIntrinsicHeight());
        // The icon starts hidden. A later setOnFocusChangeListener call from outside would replace
        // the self-registration below and stop the icon from following focus, so focus observers
        // belong on setOnFocusEditChangeListener.
        setClearIconVisible(false);
        //设置焦点的监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Edits made while unfocused, such as a setText from code, neither show the icon nor
        // notify textChangedListener.
        if(hasFocus){
            setClearIconVisible(s.length()>0);
            if(null!=textChangedListener){
                textChangedListener.textChanged(this);
            }
        }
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
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            // Slot 2 is non-null only while the clear icon is shown, because
            // setClearIconVisible(false) puts null there.
            if(getCompoundDrawables()[2] != null){
                //判断 是否点击到x号
                int totalPaddingRight = 0;
                int paddingRight = 0;
                boolean touchable = false;
                totalPaddingRight = getTotalPaddingRight();
                paddingRight = getPaddingRight();
                // A tap counts when x lies over the right drawable area: with width 400,
                // totalPaddingRight 60 and paddingRight 10, x must be between 340 and 390.
                touchable = event.getX() > (getWidth() - totalPaddingRight) &&
                            event.getX() < (getWidth() - paddingRight);
                if(touchable){
                    // Emptying the text runs afterTextChanged, which hides the icon while the
                    // field is focused.
                    this.setText("");
                }
                
            }
        }
        // The event still reaches EditText, so cursor and focus handling happen on the same tap.
        return super.onTouchEvent(event);
    }
    
    protected void setClearIconVisible(boolean visible){
        // Only the right slot changes; the left, top and bottom drawables are read back and kept.
        Drawable right = visible ? clearIcon : null;
        //参数为4个，分别对应左、上、右、下四个方向的drawable
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],
                right, getCompoundDrawables()[3]);
    }
    
    public void setOnFocusEditChangeListener(OnFocusEditChangeListener focusEditChangeListener) {
        this.focusEditChangeListener = focusEditChangeListener;
    }
    
    public void setOnTextChangedListener(OnTextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }
    
    public interface OnFocusEditChangeListener{
        public void onFocusChanged(View view , boolean hasFocus);
    }

    
    public interface OnTextChangedListener{
        public void textChanged(View view);
    }
}
