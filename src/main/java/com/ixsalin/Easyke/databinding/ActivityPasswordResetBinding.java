/*
 * Keeps the password-reset screen's views in step with a PasswordResetViewModel in both
 * directions. setViewModel and three watched observables (loading, email, submitEnabled) each set
 * a bit in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits
 * under the lock, re-reads only the affected values from viewModel.getBinding(), re-registers the
 * observables and writes them into the views. Text typed into emailEditText flows back through an
 * inverse listener into the email field, and a submit-button click reaches viewModel.submit()
 * through a numbered callback. Every step that touches the view model checks each link of the
 * viewModel, binding, field chain for null first.
 */
package com.ixsalin.Easyke.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ixsalin.Easyke.R;
import com.ixsalin.Easyke.features.password.PasswordResetViewModel;

/**
 * Implements the click-callback listener so the single OnClickListener built in the constructor
 * can route clicks back into _internalCallbackOnClick.
 */
public class ActivityPasswordResetBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids of the two views with no binding expression, the app bar and the toolbar, to
     * slots 4 and 5 of the array mapBindings returns; slots 0–3 hold the views that do carry
     * expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appBarLayout, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final EditText emailEditText;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Runs when the email text changes and copies the current text into viewModel.binding.email;
     * if the view model, its binding or the email field is null at that moment, the typed text is
     * not stored anywhere.
     */
    private           android.databinding.InverseBindingListener emailEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.email
            //         is viewModel.binding.email.set((java.lang.String) TextViewBindingAdapter.getTextString(emailEditText))
            String emailEditTextandroidTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(emailEditText);

            PasswordResetViewModel viewModel = ActivityPasswordResetBinding.this.viewModel;

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                PasswordResetViewModel.Binding viewModelBinding = viewModel.getBinding();

                boolean viewModelBindingJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingJavaLangObjectNull) {

                    ObservableField<String> viewModelBindingEmail = viewModelBinding.getEmail();

                    boolean viewModelBindingEmailJavaLangObjectNull = (viewModelBindingEmail) != (null);
                    if (viewModelBindingEmailJavaLangObjectNull) {

                        // Setting email notifies watch slot 1, so onChangeEmail marks bit 0x2 and
                        // a later pass writes this value back to emailEditText.
                        viewModelBindingEmail.set(((String) (emailEditTextandroidTextGet)));
                    }
                }
            }
        }
    };

    /**
     * Pending-work bits: 0x1 loading changed, 0x2 email changed, 0x4 submitEnabled changed, 0x8
     * new view model, 0x10 full refresh from invalidateAll; read and written only under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private PasswordResetViewModel viewModel;
    @Nullable
    private final View.OnClickListener mCallback;

    public ActivityPasswordResetBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the number of observable watch slots, matching local ids 0–2 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 3);
        // Six slots: 0–3 are the bound views, 4 and 5 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        appBar = (AppBarLayout) bindings[4];
        emailEditText = (EditText) bindings[1];
        // Clears the tag that marked this view as bound, once mapBindings has picked it out of the
        // layout.
        this.emailEditText.setTag(null);
        coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        progressBar = (ProgressBar) bindings[3];
        this.progressBar.setTag(null);
        submitButton = (Button) bindings[2];
        this.submitButton.setTag(null);
        toolbar = (Toolbar) bindings[5];
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x10 so the first executeBindings does a full pass, which includes attaching
        // the text watcher and click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs; nothing pending is lost because 0x10 is part of every
            // mask in executeBindings (0x19, 0x1a, 0x1c and 0x10).
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit counts as pending, including field changes that have not yet been
            // bound.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable PasswordResetViewModel viewModel) {
        // The field is stored outside the lock and only the flag update is synchronized. Bit 0x8
        // is in all three value masks, so a new view model re-reads loading, email and
        // submitEnabled, but without 0x10 it does not re-attach the listeners.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.ixsalin.Easyke.BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public PasswordResetViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.ixsalin.Easyke.BR.viewModel == variableId) {
            setViewModel((PasswordResetViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot the observable was registered under in executeBindings: 0
        // loading, 1 email, 2 submitEnabled. Any other id returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeEmail((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeSubmitEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            // Only property id 0, the whole-value change an ObservableBoolean reports from set,
            // marks loading dirty; returning true tells the base class to schedule a rebind.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeEmail(ObservableField<String> Email, int fieldId) {
        switch (fieldId) {
            // Same rule as onChangeLoading, marking bit 0x2 for the email text.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeSubmitEnabled(ObservableBoolean SubmitEnabled, int fieldId) {
        switch (fieldId) {
            // Same rule again, marking bit 0x4 for the button's enabled state.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the bits in one locked step, so a change arriving while views are being
        // updated sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixsalin.Easyke.features.password.PasswordResetViewModel viewModel = this.viewModel;
        ObservableBoolean viewModelBindingLoading = null;
        int viewModelBindingLoadingInt0Int4 = 0;
        ObservableField<String> viewModelBindingEmail = null;
        ObservableBoolean viewModelBindingSubmitEnabled = null;
        String viewModelBindingEmailGet = null;
        boolean loadingGet = false;
        int viewModelBindingLoadingInt4Int0 = 0;
        boolean submitEnabledGet = false;
        com.ixsalin.Easyke.features.password.PasswordResetViewModel.Binding viewModelBinding = null;

        // 0x1f is the union of all five input bits; with none set, every value read is skipped.
        if ((dirtyFlags & 0x1fL) != 0) {


            if (viewModel != null) {
                // read viewModel.binding
                viewModelBinding = viewModel.getBinding();
            }


            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModelBinding != null) {
                    // read viewModel.binding.loading
                    viewModelBindingLoading = viewModelBinding.isLoading();
                }
                // Points watch slot 0 at whichever loading observable is current, so onFieldChange
                // receives its changes under local id 0.
                updateRegistration(0, viewModelBindingLoading);
            }


            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModelBindingLoading != null) {
                    // read viewModel.binding.loading.get()
                    loadingGet = viewModelBindingLoading.get();
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (loadingGet) {
                        dirtyFlags |= 0x40L;
                    } else {
                        dirtyFlags |= 0x20L;
                    }
                }
                if ((dirtyFlags & 0x19L) != 0) {
                    if (loadingGet) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
                // read viewModel.binding.loading.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                viewModelBindingLoadingInt0Int4 = loadingGet ? View.VISIBLE : View.INVISIBLE;
                // read viewModel.binding.loading.get() ? android.view.View.INVISIBLE : android.view.View.VISIBLE
                viewModelBindingLoadingInt4Int0 = loadingGet ? View.INVISIBLE : View.VISIBLE;
            }
            if ((dirtyFlags & 0x1aL) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.email
                    viewModelBindingEmail = viewModelBinding.getEmail();
                }
                updateRegistration(1, viewModelBindingEmail);
            }


            // With a null chain the text stays null, and null is what setText receives below.
            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModelBindingEmail != null) {
                    // read viewModel.binding.email.get()
                    viewModelBindingEmailGet = viewModelBindingEmail.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.submitEnabled
                    viewModelBindingSubmitEnabled = viewModelBinding.isSubmitEnabled();
                }
                updateRegistration(2, viewModelBindingSubmitEnabled);
            }


            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModelBindingSubmitEnabled != null) {
                    // read viewModel.binding.submitEnabled.get()
                    submitEnabledGet = viewModelBindingSubmitEnabled.get();
                }
            }
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // Runs on an email change, a new view model or a full refresh.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailEditText, viewModelBindingEmailGet);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // Attached only on a full refresh, that is after construction or a later
            // invalidateAll; the last argument makes each text change run
            // emailEditTextandroidTextAttrChanged.
            android.databinding.adapters.TextViewBindingAdapter
                    .setTextWatcher(this.emailEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, emailEditTextandroidTextAttrChanged);
            this.submitButton.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // Progress bar and button swap: loading true gives progressBar VISIBLE and
            // submitButton INVISIBLE, while false gives the reverse. If loading is unreachable,
            // loadingGet stays false, so the button shows.
            this.progressBar.setVisibility(viewModelBindingLoadingInt0Int4);
            this.submitButton.setVisibility(viewModelBindingLoadingInt4Int0);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // A null chain leaves submitEnabledGet false, so the button is disabled until a
            // submitEnabled observable is reachable.
            this.submitButton.setEnabled(submitEnabledGet);
        }
    }

    // click callback of the submit button
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is not checked because mCallback, id 1, is the only callback routed here; a
        // click with no view model set does nothing.
        PasswordResetViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModel.submit();
        }
    }
}
