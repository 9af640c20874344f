/*
 * Binds the login screen to a LoginViewModel by linking five observables in its binding object to
 * the views and sending two click sources back to the view model. Username and password flow both
 * ways: executeBindings writes them into the edit texts, and the two inverse listeners copy typed
 * text back. The loading observable swaps the visibility of the login button and the progress bar.
 * loginEnabled enables the button, and passwordVisible sets both the password field's input type
 * and the remember-me check box. Changes only set bits in mDirtyFlags and request a rebind.
 * executeBindings consumes those bits and updates just the views they cover, and clicks are routed
 * through _internalCallbackOnClick.
 */
package com.ixsalin.Easyke.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.design.widget.CoordinatorLayout;
import android.text.InputType;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixsalin.Easyke.R;
import com.ixsalin.Easyke.features.login.LoginViewModel;
import com.ixsalin.Easyke.ui.views.PasswordEditText;

public class ActivityLoginBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // These views have no bound expressions and are found by id, landing in slots 6 to 8;
        // slots 0 to 5 hold the root and the bound views.
        sViewsWithIds.put(R.id.center_vertical, 6);
        sViewsWithIds.put(R.id.logoImageView, 7);
        sViewsWithIds.put(R.id.forgotPasswordButton, 8);
    }
    // views
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final Button forgotPasswordButton;
    @NonNull
    public final Button loginButton;
    @NonNull
    public final ImageView logoImageView;
    @NonNull
    private final CoordinatorLayout rootLayout;
    @NonNull
    public final PasswordEditText passwordEditText;
    @NonNull
    public final CheckBox rememberMeCheckBox;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final EditText usernameEditText;
    // variables
    @Nullable
    private LoginViewModel viewModel;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener loginClickListener;
    /**
     * Both click listeners forward to _internalCallbackOnClick with the source id given in the
     * constructor, so one method handles every click.
     */
    @Nullable
    private final android.view.View.OnClickListener togglePasswordListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener passwordChangedListener = new InverseBindingListener() {
        // Runs when the text in passwordEditText changes and copies it into
        // viewModel.binding.password, the reverse of the forward binding under mask 0x70.
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.password.get()
            //         is viewModel.binding.password.set((java.lang.String) callbackArg_0)
            String passwordSet = TextViewBindingAdapter.getTextString(passwordEditText);
            // localize variables for thread safety
            // viewModel.binding
            LoginViewModel.Binding viewModelBinding = null;
            // viewModel.binding.password
            ObservableField<String> viewModelBindingPassword = null;
            // viewModel
            LoginViewModel viewModel = ActivityLoginBinding.this.viewModel;

            // Each link is checked for null, so typing before a view model with a binding and
            // password field exists changes nothing in the model.
            if (viewModel != null) {
                // viewModel.binding
                viewModelBinding = viewModel.getBinding();

                if (viewModelBinding != null) {
                    // viewModel.binding.password
                    viewModelBindingPassword = viewModelBinding.getPassword();

                    if (viewModelBindingPassword != null) {
                        // Setting the observable reaches onChangePassword through slot 4, which
                        // marks bit 0x10 and schedules a rebind that writes the value back into
                        // the field.
                        viewModelBindingPassword.set(passwordSet);
                    }
                }
            }
        }
    };
    private InverseBindingListener usernameChangedListener = new InverseBindingListener() {
        // Same pattern as the password listener, for usernameEditText and
        // viewModel.binding.username.
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.username.get()
            //         is viewModel.binding.username.set((java.lang.String) callbackArg_0)
            String usernameSet = TextViewBindingAdapter.getTextString(usernameEditText);
            // localize variables for thread safety
            // viewModel.binding
            LoginViewModel.Binding viewModelBinding = null;
            // viewModel.binding.username
            ObservableField<String> viewModelBindingUsername = null;
            // viewModel
            LoginViewModel viewModel = ActivityLoginBinding.this.viewModel;

            if (viewModel != null) {
                // viewModel.binding
                viewModelBinding = viewModel.getBinding();

                if (viewModelBinding != null) {
                    // viewModel.binding.username
                    viewModelBindingUsername = viewModelBinding.getUsername();

                    if (viewModelBindingUsername != null) {
                        // Reaches onChangeUsername through slot 3, which marks bit 0x8.
                        viewModelBindingUsername.set(usernameSet);
                    }
                }
            }
        }
    };

    // General variables
    private long mDirtyFlags = -1;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Five observable slots, in order: 0 loading, 1 passwordVisible, 2 loginEnabled, 3
        // username, 4 password, matching the cases in onFieldChange.
        super(bindingComponent, root, 5);
        // A 9-entry array: the root at 0, bound views at 1 to 5, and the id-table views at 6 to 8.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.guideline = (Guideline) bindings[6];
        this.forgotPasswordButton = (Button) bindings[8];
        this.loginButton = (Button) bindings[4];
        this.loginButton.setTag(null);
        this.logoImageView = (ImageView) bindings[7];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passwordEditText = (PasswordEditText) bindings[2];
        this.passwordEditText.setTag(null);
        this.rememberMeCheckBox = (CheckBox) bindings[3];
        this.rememberMeCheckBox.setTag(null);
        this.progressBar = (ProgressBar) bindings[5];
        this.progressBar.setTag(null);
        this.usernameEditText = (EditText) bindings[1];
        this.usernameEditText.setTag(null);
        setRootTag(root);
        // listeners
        loginClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        togglePasswordListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit layout: 0x1 loading, 0x2 passwordVisible, 0x4 loginEnabled, 0x8 username, 0x10
            // password, 0x20 view model replaced, 0x40 everything. 64 is 0x40, which every mask
            // below includes.
            mDirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1, means a bind is still due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable LoginViewModel viewModel) {
        // A null view model is accepted; the next bind then clears both fields, disables the
        // button and shows the button rather than the progress bar.
        this.viewModel = viewModel;
        synchronized(this) {
            // 32 is 0x20, which appears in all five masks from 0x61 to 0x70, so a new view model
            // re-reads every observable.
            mDirtyFlags |= 32;
        }
        notifyPropertyChanged(com.ixsalin.Easyke.BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public LoginViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable id is handled; any other id returns false.
        if (com.ixsalin.Easyke.BR.viewModel == variableId) {
            setViewModel((LoginViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number selects which handler marks its bit; an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePasswordVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeLoginEnabled((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeUsername((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangePassword((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        // Only fieldId 0 (the whole value changed) marks the bit. The other handlers follow the
        // same rule with their own bits, 0x2 to 0x10.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePasswordVisible(ObservableBoolean PasswordVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoginEnabled(ObservableBoolean LoginEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUsername(ObservableField<String> Username, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePassword(ObservableField<String> Password, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under one lock means changes made during this pass set new
        // bits and trigger another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        int loginButtonViewModelBindingLoadingViewINVISIBLEViewVISIBLE = 0;
        java.lang.String viewModelBindingPasswordGet = null;
        int viewModelBindingPasswordVisiblePasswordEditTextInputTypeSdkInt3ViewPasswordEditTextInputTypeTYPECLASSTEXTValuesTYPETEXTVARIATIONPASSWORD0 = 0;
        java.lang.String viewModelBindingUsernameGet = null;
        // viewModel.binding.password
        ObservableField<String> viewModelBindingPassword = null;
        // viewModel.binding.username
        ObservableField<String> viewModelBindingUsername = null;
        // viewModel.binding.passwordVisible
        ObservableBoolean viewModelBindingPasswordVisible = null;
        boolean viewModelBindingPasswordVisibleGet = false;
        // viewModel.binding.loginEnabled
        ObservableBoolean viewModelBindingLoginEnabled = null;
        boolean viewModelBindingLoginEnabledGet = false;
        int progressBarViewModelBindingLoadingViewVISIBLEViewINVISIBLE1 = 0;
        // viewModel
        LoginViewModel viewModel = this.viewModel;
        // viewModel.binding
        LoginViewModel.Binding viewModelBinding = null;
        // viewModel.binding.loading
        ObservableBoolean viewModelBindingLoading = null;
        boolean viewModelBindingLoadingGet = false;

        // 0x7f covers every input bit; view model binding is read only when something is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {

                if (viewModel != null) {
                    // read viewModel.binding
                    viewModelBinding = viewModel.getBinding();
                }

                // 0x61 is everything, view model or loading. For example, if only username
                // changed, dirtyFlags is 0x8, 0x8 & 0x61 is 0, and the visibility work is skipped.
                if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModelBinding != null) {
                        // read viewModel.binding.loading
                        viewModelBindingLoading = viewModelBinding.isLoading();
                    }
                    // Slot 0 follows the current loading observable so its changes reach
                    // onChangeLoading; a null observable drops the registration.
                    updateRegistration(0, viewModelBindingLoading);

                    if (viewModelBindingLoading != null) {
                        // read viewModel.binding.loading.get()
                        viewModelBindingLoadingGet = viewModelBindingLoading.get();
                    }
                    if((dirtyFlags & 0x61L) != 0) {
                        if(viewModelBindingLoadingGet) {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x200L;
                        }
                    }

                        // read viewModel.binding.loading.get() ? View.VISIBLE : View.INVISIBLE
                        progressBarViewModelBindingLoadingViewVISIBLEViewINVISIBLE1 = ((viewModelBindingLoadingGet) ? (View.VISIBLE) : (View.INVISIBLE));
                        // read viewModel.binding.loading.get() ? View.INVISIBLE : View.VISIBLE
                        loginButtonViewModelBindingLoadingViewINVISIBLEViewVISIBLE = ((viewModelBindingLoadingGet) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
                }
                // 0x62 is everything, view model or passwordVisible. It decides the password input
                // type, which is TYPE_CLASS_TEXT when visible and TYPE_CLASS_TEXT with
                // TYPE_TEXT_VARIATION_PASSWORD when hidden or missing.
                if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModelBinding != null) {
                        // read viewModel.binding.passwordVisible
                        viewModelBindingPasswordVisible = viewModelBinding.isPasswordVisible();
                    }
                    updateRegistration(1, viewModelBindingPasswordVisible);

                    if (viewModelBindingPasswordVisible != null) {
                        // read viewModel.binding.passwordVisible.get()
                        viewModelBindingPasswordVisibleGet = viewModelBindingPasswordVisible.get();
                    }
                    if((dirtyFlags & 0x62L) != 0) {
                        if(viewModelBindingPasswordVisibleGet) {
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x800L;
                        }
                    }

                        // read viewModel.binding.passwordVisible.get() ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                        viewModelBindingPasswordVisiblePasswordEditTextInputTypeSdkInt3ViewPasswordEditTextInputTypeTYPECLASSTEXTValuesTYPETEXTVARIATIONPASSWORD0 = ((viewModelBindingPasswordVisibleGet) ? (InputType.TYPE_CLASS_TEXT) : (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
                }
                // 0x64 is everything, view model or loginEnabled; a missing observable leaves the
                // value false, so the button is disabled.
                if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModelBinding != null) {
                        // read viewModel.binding.loginEnabled
                        viewModelBindingLoginEnabled = viewModelBinding.isLoginEnabled();
                    }
                    updateRegistration(2, viewModelBindingLoginEnabled);

                    if (viewModelBindingLoginEnabled != null) {
                        // read viewModel.binding.loginEnabled.get()
                        viewModelBindingLoginEnabledGet = viewModelBindingLoginEnabled.get();
                    }
                }
                // 0x68 is everything, view model or username.
                if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModelBinding != null) {
                        // read viewModel.binding.username
                        viewModelBindingUsername = viewModelBinding.getUsername();
                    }
                    updateRegistration(3, viewModelBindingUsername);

                    if (viewModelBindingUsername != null) {
                        // read viewModel.binding.username.get()
                        viewModelBindingUsernameGet = viewModelBindingUsername.get();
                    }
                }
                // 0x70 is everything, view model or password.
                if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModelBinding != null) {
                        // read viewModel.binding.password
                        viewModelBindingPassword = viewModelBinding.getPassword();
                    }
                    updateRegistration(4, viewModelBindingPassword);

                    if (viewModelBindingPassword != null) {
                        // read viewModel.binding.password.get()
                        viewModelBindingPasswordGet = viewModelBindingPassword.get();
                    }
                }
        }

        // Enabling follows loginEnabled alone; visibility is set separately from loading below.
        if ((dirtyFlags & 0x64L) != 0) {
            this.loginButton.setEnabled(viewModelBindingLoginEnabledGet);
        }
        // Bit 0x40 is set only by invalidateAll and by the initial -1, so the click listeners and
        // text watchers are attached on full binds, not on every change.
        if ((dirtyFlags & 0x40L) != 0) {
            this.loginButton.setOnClickListener(loginClickListener);
            TextViewBindingAdapter.setTextWatcher(this.passwordEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordChangedListener);
            // The check box gets the password-toggle listener, so tapping it calls
            // togglePasswordVisibility on the view model.
            this.rememberMeCheckBox.setOnClickListener(togglePasswordListener);
            TextViewBindingAdapter.setTextWatcher(this.usernameEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, usernameChangedListener);
        }
        // The two views swap: loading true gives the button INVISIBLE and the bar VISIBLE, and
        // loading false gives the reverse.
        if ((dirtyFlags & 0x61L) != 0) {
            this.loginButton.setVisibility(loginButtonViewModelBindingLoadingViewINVISIBLEViewVISIBLE);
            this.progressBar.setVisibility(progressBarViewModelBindingLoadingViewVISIBLEViewINVISIBLE1);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // The input type is applied only when the build SDK level is at least 3.
            if(getBuildSdkInt() >= 3) {
                this.passwordEditText.setInputType(viewModelBindingPasswordVisiblePasswordEditTextInputTypeSdkInt3ViewPasswordEditTextInputTypeTYPECLASSTEXTValuesTYPETEXTVARIATIONPASSWORD0);
            }
            // The check box is driven from passwordVisible on each rebind under 0x62, so its
            // checked state shows the model's value.
            CompoundButtonBindingAdapter.setChecked(this.rememberMeCheckBox, viewModelBindingPasswordVisibleGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            TextViewBindingAdapter.setText(this.passwordEditText, viewModelBindingPasswordGet);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            TextViewBindingAdapter.setText(this.usernameEditText, viewModelBindingUsernameGet);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        switch(sourceId) {
            // Source 2, from loginButton, submits the login.
            case 2: {
                // viewModel
                LoginViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                // A click with no view model set does nothing.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.submitLogin();
                }
                break;
            }
            // Source 1, from rememberMeCheckBox, toggles password visibility in the view model.
            case 1: {
                // viewModel
                LoginViewModel viewModel = this.viewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;

                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.togglePasswordVisibility();
                }
                break;
            }
        }
    }
}
