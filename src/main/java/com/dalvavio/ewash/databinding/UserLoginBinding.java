/*
 * Binds a login layout and wires its three clickable views to one LoginClickHandler supplied by
 * the caller. setListener stores the handler, sets dirty bit 0x1 and requests a rebind, while
 * invalidateAll sets bit 0x2. executeBindings takes the flags and, when either bit is set, reuses
 * or creates three small OnClickListener adapters, each forwarding its click to a different
 * handler method, and attaches them to the login button, register text and forgot-password text. A
 * null handler leaves all three views with no click listener.
 */
package com.dalvavio.ewash.databinding;

import android.view.View;

import com.dalvavio.ewash.R;

public class UserLoginBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the two inputs are found by id, in slots 4 and 5; the login button, forgot-password
        // text and register text in slots 1 to 3 are found through tags, which the constructor
        // clears.
        sViewsWithIds.put(R.id.loginPhoneInput, 4);
        sViewsWithIds.put(R.id.passwordInput, 5);
    }
    // views
    public final android.widget.Button loginButton;
    public final android.widget.TextView forgetPasswordText;
    public final com.dalvavio.ewash.view.CleanableEditText passwordInput;
    public final com.dalvavio.ewash.view.CleanableEditText phoneInput;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView registerText;
    /**
     * Same object as rootLayout, both taken from slot 0, typed as a plain View.
     */
    public final android.view.View contentView;
    // variables
    private com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler mListener;
    /**
     * Cached adapters: each is created on the first pass that has a non-null handler and kept
     * afterwards, so later rebinds reuse the same objects.
     */
    private com.dalvavio.ewash.databinding.UserLoginBinding.RegisterClickListener registerListener;
    private com.dalvavio.ewash.databinding.UserLoginBinding.ForgetPasswordClickListener forgetPasswordListener;
    private com.dalvavio.ewash.databinding.UserLoginBinding.LoginClickListener loginListener;
    /**
     * Bit 0x1 means the handler changed and bit 0x2 a full invalidation; the initial -1 covers
     * both.
     */
    private long mDirtyFlags = -1L;

    public UserLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 root, 1 login button, 2 forgot-password text, 3 register text, 4 phone
        // input, 5 password input.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.loginButton = (android.widget.Button) bindings[1];
        this.loginButton.setTag(null);
        this.registerText = (android.widget.TextView) bindings[3];
        this.registerText.setTag(null);
        this.passwordInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[5];
        this.forgetPasswordText = (android.widget.TextView) bindings[2];
        this.forgetPasswordText.setTag(null);
        this.phoneInput = (com.dalvavio.ewash.view.CleanableEditText) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.contentView = (android.view.View) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handler is read once so all three adapters receive the same instance during this
        // pass.
        com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler listener = mListener;
        // These locals stay null unless a handler is present, so with no handler the views below
        // are given null listeners and lose any earlier ones.
        com.dalvavio.ewash.databinding.UserLoginBinding.RegisterClickListener registerClick = null;
        com.dalvavio.ewash.databinding.UserLoginBinding.ForgetPasswordClickListener forgetPasswordClick = null;
        com.dalvavio.ewash.databinding.UserLoginBinding.LoginClickListener loginClick = null;
        // 0x3 masks both bits: flags of 0x1 after setListener or 0x2 after invalidateAll run this
        // block, while flags of 0 rewire nothing.
        if ((dirtyFlags & 0x3L) != 0) {
            if (listener != null) {
                // the click listeners are created once and reused across rebinds
                registerListener = registerListener == null ? new RegisterClickListener() : registerListener;
                // For a non-null handler each adapter's setListener returns the adapter itself, so
                // registerClick is the cached registerListener.
                registerClick = registerListener.setListener(listener);
                forgetPasswordListener = forgetPasswordListener == null ? new ForgetPasswordClickListener() : forgetPasswordListener;
                forgetPasswordClick = forgetPasswordListener.setListener(listener);
                loginListener = loginListener == null ? new LoginClickListener() : loginListener;
                loginClick = loginListener.setListener(listener);
            }
        }
        // Runs whenever the block above ran, even with a null handler, so a cleared handler also
        // clears the views. Example: after setListener(null) the flags are 0x1, all three locals
        // stay null and each view's click listener is removed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.loginButton.setOnClickListener(loginClick);
            this.registerText.setOnClickListener(registerClick);
            this.forgetPasswordText.setOnClickListener(forgetPasswordClick);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs, so a pending 0x1 becomes 0x2; either value passes the
                // 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    public void setListener(com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler listener) {
        this.mListener = listener;
        synchronized(this) {
            // ORed in under the same lock executeBindings uses when it swaps the flags out.
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding are notified of property 1 before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public static UserLoginBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's tag string, or with a null tag, throws RuntimeException
        // before construction.
        if (!"layout/user_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserLoginBinding(bindingComponent, view);
    }
    /**
     * Adapter that forwards a click on the forgot-password text to onForgotPasswordClick of the
     * stored handler.
     */
    public static class ForgetPasswordClickListener implements android.view.View.OnClickListener{
        private com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler listener;
        public ForgetPasswordClickListener setListener(com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler listener) {
            this.listener = listener;
            // Returns null for a null handler so the caller installs no listener; otherwise
            // returns this adapter with its handler replaced.
            return listener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Requires a non-null handler; the binding attaches this adapter only after
            // setListener stored one.
            this.listener.onForgotPasswordClick(arg0);
        }
    }
    /**
     * Adapter forwarding a click on the register text to onRegisterClick; setListener follows the
     * same null-in, null-out rule.
     */
    public static class RegisterClickListener implements android.view.View.OnClickListener{
        private com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler listener;
        public RegisterClickListener setListener(com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.listener.onRegisterClick(arg0);
        }
    }
    /**
     * Adapter forwarding a login button click to onLoginClick; it is attached to the view only
     * when setListener returned it.
     */
    public static class LoginClickListener implements android.view.View.OnClickListener{
        private com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler listener;
        public LoginClickListener setListener(com.dalvavio.ewash.activity.user.LoginActivity.LoginClickHandler listener) {
            this.listener = listener;
            return listener == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.listener.onLoginClick(arg0);
        }
    }
}
