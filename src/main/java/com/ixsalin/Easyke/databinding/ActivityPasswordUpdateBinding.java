/*
 * Two-way binds a PasswordUpdateViewModel.Binding to a screen with three password fields and a
 * progress bar. Changes flow in from the observables: each registered field or flag calls
 * onFieldChange with its slot, which sets a dirty bit, and the library then schedules
 * executeBindings. That pass snapshots the bits, reads only the values whose masks match, and
 * pushes them into the views. Typed text flows back out through three InverseBindingListeners,
 * each of which writes into its ObservableField and so raises that field's bit. The constructor
 * must map every view before it calls invalidateAll, because the first pass registers the
 * observables and installs the text watchers.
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
import android.widget.EditText;
import android.widget.ProgressBar;

import com.ixsalin.Easyke.R;
import com.ixsalin.Easyke.features.password.PasswordUpdateViewModel;

/**
 * Binds PasswordUpdateViewModel.Binding to the password change screen. Dirty bits: 0x1
 * newPasswordConfirmation, 0x2 loading, 0x4 newPassword, 0x8 currentPassword, 0x10 viewModel
 * replaced, 0x20 full invalidation.
 */
public class ActivityPasswordUpdateBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only views located by id are listed here. The other slots are found through their binding
     * tags, which the constructor clears with setTag(null) once they are mapped.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 5 and 6 are reached only by id. Slot 6 is cast to Toolbar below.
        sViewsWithIds.put(R.id.appBarLayout, 5);
        sViewsWithIds.put(R.id.toolbar, 6);
    }

    /**
     * Slot 5 is found by id, and executeBindings never writes to it.
     */
    @NonNull
    public final AppBarLayout appBar;
    /**
     * Layout root in slot 0. It is kept private and has no bound values.
     */
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    /**
     * The three EditTexts sit in slots 4, 3 and 2. Each gets setText when its mask matches, and a
     * watcher only on full invalidation.
     */
    @NonNull
    public final EditText newPasswordConfirmationEditText;
    @NonNull
    public final EditText newPasswordEditText;
    @NonNull
    public final EditText currentPasswordEditText;
    /**
     * Slot 1. Only its visibility is bound, from loading.
     */
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Slot 6 is found by id and is never written by executeBindings.
     */
    @NonNull
    public final Toolbar toolbar;
    /**
     * Copies the confirmation EditText into newPasswordConfirmation. It does nothing while
     * viewModel, binding or the field is null. The set marks bit 0x1 and reruns setText with the
     * same text.
     */
    private           android.databinding.InverseBindingListener newPasswordConfirmationEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.newPasswordConfirmation
            //         is viewModel.binding.newPasswordConfirmation.set((java.lang.String) TextViewBindingAdapter.getTextString(newPasswordConfirmationEditText))
            String newPasswordConfirmationEditTextandroidTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(newPasswordConfirmationEditText);

            // The model is read when the text changes, not when the watcher is installed. After
            // setViewModel, typed text therefore goes to the new model with no reinstall.
            PasswordUpdateViewModel viewModel = ActivityPasswordUpdateBinding.this.viewModel;

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                PasswordUpdateViewModel.Binding viewModelBinding = viewModel.getBinding();

                boolean viewModelBindingJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingJavaLangObjectNull) {

                    // The getter is called on each text change, so the write goes to whatever
                    // field the Binding returns at that moment.
                    ObservableField<String> viewModelBindingNewPasswordConfirmation = viewModelBinding.getNewPasswordConfirmation();

                    boolean viewModelBindingNewPasswordConfirmationJavaLangObjectNull = (viewModelBindingNewPasswordConfirmation) != (null);
                    if (viewModelBindingNewPasswordConfirmationJavaLangObjectNull) {

                        viewModelBindingNewPasswordConfirmation.set(((String) (newPasswordConfirmationEditTextandroidTextGet)));
                    }
                }
            }
        }
    };
    /**
     * Same write-back for newPassword, which marks bit 0x4.
     */
    private           android.databinding.InverseBindingListener newPasswordEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.newPassword
            //         is viewModel.binding.newPassword.set((java.lang.String) TextViewBindingAdapter.getTextString(newPasswordEditText))
            String newPasswordEditTextandroidTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(newPasswordEditText);

            PasswordUpdateViewModel viewModel = ActivityPasswordUpdateBinding.this.viewModel;

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                PasswordUpdateViewModel.Binding viewModelBinding = viewModel.getBinding();

                boolean viewModelBindingJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingJavaLangObjectNull) {

                    ObservableField<String> viewModelBindingNewPassword = viewModelBinding.getNewPassword();

                    boolean viewModelBindingNewPasswordJavaLangObjectNull = (viewModelBindingNewPassword) != (null);
                    if (viewModelBindingNewPasswordJavaLangObjectNull) {

                        // Slot 2 is registered on this field, so the set reaches
                        // onChangeNewPassword and dirty becomes 0x4. Since 0x4 matches only masks
                        // 0x34 and 0x3f, the next pass rereads and resets only
                        // newPasswordEditText.
                        viewModelBindingNewPassword.set(((String) (newPasswordEditTextandroidTextGet)));
                    }
                }
            }
        }
    };
    /**
     * Same write-back for currentPassword, which marks bit 0x8.
     */
    private           android.databinding.InverseBindingListener currentPasswordEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.currentPassword
            //         is viewModel.binding.currentPassword.set((java.lang.String) TextViewBindingAdapter.getTextString(currentPasswordEditText))
            String currentPasswordEditTextandroidTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(currentPasswordEditText);

            PasswordUpdateViewModel viewModel = ActivityPasswordUpdateBinding.this.viewModel;

            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                PasswordUpdateViewModel.Binding viewModelBinding = viewModel.getBinding();

                boolean viewModelBindingJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingJavaLangObjectNull) {

                    ObservableField<String> viewModelBindingCurrentPassword = viewModelBinding.getCurrentPassword();

                    boolean viewModelBindingCurrentPasswordJavaLangObjectNull = (viewModelBindingCurrentPassword) != (null);
                    if (viewModelBindingCurrentPasswordJavaLangObjectNull) {

                        // Through slot 3 the set raises 0x8. 0x8 & 0x38 is nonzero while 0x8 &
                        // 0x31 and 0x8 & 0x32 are 0, so only currentPasswordEditText is rewritten.
                        viewModelBindingCurrentPassword.set(((String) (currentPasswordEditTextandroidTextGet)));
                    }
                }
            }
        }
    };

    /**
     * All bits set until invalidateAll narrows it to the full-invalidation bit.
     */
    private long mDirtyFlags = -1L;
    /**
     * Null until setViewModel is called. While it is null, every read in executeBindings stays
     * null or false, so the fields get setText(null) and the bar is INVISIBLE.
     */
    @Nullable
    private PasswordUpdateViewModel viewModel;

    /**
     * The root must come from the matching layout, because each bindings slot is cast to a fixed
     * widget type and a mismatch throws ClassCastException.
     */
    public ActivityPasswordUpdateBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 observable slots: 0 newPasswordConfirmation, 1 loading, 2 newPassword, 3
        // currentPassword.
        super(bindingComponent, root, 4);
        // 7 is the size of the bindings array, slots 0 to 6.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        appBar = (AppBarLayout) bindings[5];
        coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        newPasswordConfirmationEditText = (EditText) bindings[4];
        this.newPasswordConfirmationEditText.setTag(null);
        newPasswordEditText = (EditText) bindings[3];
        this.newPasswordEditText.setTag(null);
        currentPasswordEditText = (EditText) bindings[2];
        this.currentPasswordEditText.setTag(null);
        progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        toolbar = (Toolbar) bindings[6];
        // Links the root view to this binding so that the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Runs last, after every view field is set, because the pass it schedules writes into
        // those views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask below, so this one bit refreshes every view and installs
            // the three watchers.
            mDirtyFlags = 0x20L;
        }
        // Schedules a pass instead of running one now, so several bit changes made before it runs
        // share one executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts, including the all-ones start value and bits raised by the inverse
        // listeners.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0x10 is in every per-property mask, so all four observables are read again from the new
     * model.
     */
    public void setViewModel(@Nullable PasswordUpdateViewModel viewModel) {
        // Stored before the bit is raised, so a pass that sees 0x10 also sees the new model.
        this.viewModel = viewModel;
        synchronized (this) {
            // Example: from a clean state, dirty becomes 0x10. That matches 0x31, 0x32, 0x34 and
            // 0x38 but not 0x20, so every view is refreshed while the watchers stay as they are.
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners on this binding that the viewModel variable changed.
        notifyPropertyChanged(com.ixsalin.Easyke.BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public PasswordUpdateViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted. Any other id returns false and changes nothing, and a
        // value of the wrong type throws ClassCastException at the cast.
        if (com.ixsalin.Easyke.BR.viewModel == variableId) {
            setViewModel((PasswordUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Here loading is slot 1, not slot 0 as in the other bindings. Cases must follow the ids
     * passed to updateRegistration.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result tells the library that a rebind is needed. Unknown slots return false and
        // are ignored.
        switch (localFieldId) {
            case 0:
                return onChangeNewPasswordConfirmation((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeNewPassword((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeCurrentPassword((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeNewPasswordConfirmation(ObservableField<String> NewPasswordConfirmation, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is the whole-object change sent by notifyChange. Any other id returns
            // false and raises no bit.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Loading uses bit 0x2 here, matching slot 1.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeNewPassword(ObservableField<String> NewPassword, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCurrentPassword(ObservableField<String> CurrentPassword, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during the pass raise bits for the
        // next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once per pass. A setViewModel during the pass only raises 0x10 for the next pass,
        // so one pass never mixes two models.
        com.ixsalin.Easyke.features.password.PasswordUpdateViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelBindingNewPasswordConfirmation = null;
        String viewModelBindingNewPasswordConfirmationGet = null;
            // Starts at 0 but is assigned inside the 0x32 block, and its only read uses the same
            // mask.
            int viewModelBindingLoadingInt0Int4 = 0;
        ObservableField<String> viewModelBindingNewPassword = null;
        String viewModelBindingNewPasswordGet = null;
        ObservableField<String> viewModelBindingCurrentPassword = null;
            String viewModelBindingCurrentPasswordGet = null;
        com.ixsalin.Easyke.features.password.PasswordUpdateViewModel.Binding viewModelBinding = null;
        android.databinding.ObservableBoolean loading = null;

        // 0x3f covers bits 0x1 to 0x20.
        if ((dirtyFlags & 0x3fL) != 0) {


            // With no model, viewModelBinding stays null and every observable below is null, which
            // unregisters each slot.
            if (viewModel != null) {
                // read viewModel.binding
                viewModelBinding = viewModel.getBinding();
            }


            // 0x31 is newPasswordConfirmation 0x1, viewModel 0x10 and invalidate-all 0x20.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModelBinding != null) {
                    // read viewModel.binding.newPasswordConfirmation
                    viewModelBindingNewPasswordConfirmation = viewModelBinding.getNewPasswordConfirmation();
                }
                // Moves slot 0's listener from the previous observable to this one, and a null
                // simply removes it.
                updateRegistration(0, viewModelBindingNewPasswordConfirmation);
            }


            // Same mask as above, so the value comes from the observable just registered. A
            // missing field leaves the text null.
            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModelBindingNewPasswordConfirmation != null) {
                    // read viewModel.binding.newPasswordConfirmation.get()
                    viewModelBindingNewPasswordConfirmationGet = viewModelBindingNewPasswordConfirmation.get();
                }
            }
            // 0x32 is loading plus viewModel plus invalidate-all.
            if ((dirtyFlags & 0x32L) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.loading
                    loading = viewModelBinding.isLoading();
                }
                // Registers loading on slot 1, which onFieldChange maps to bit 0x2.
                updateRegistration(1, loading);
            }


            if ((dirtyFlags & 0x32L) != 0) {

                    // Stays false when loading is missing, which hides the bar as INVISIBLE.
                    boolean loadingGet = false;
                if (loading != null) {
                    // read viewModel.binding.loading.get()
                    loadingGet = loading.get();
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(loadingGet) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // read viewModel.binding.loading.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    viewModelBindingLoadingInt0Int4 = loadingGet ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
            // 0x34 is newPassword plus viewModel plus invalidate-all.
            if ((dirtyFlags & 0x34L) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.newPassword
                    viewModelBindingNewPassword = viewModelBinding.getNewPassword();
                }
                // Slot 2 listens on newPassword, matching case 2 in onFieldChange.
                updateRegistration(2, viewModelBindingNewPassword);
            }


            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModelBindingNewPassword != null) {
                    // read viewModel.binding.newPassword.get()
                    viewModelBindingNewPasswordGet = viewModelBindingNewPassword.get();
                }
            }
            // 0x38 is currentPassword plus viewModel plus invalidate-all.
            if ((dirtyFlags & 0x38L) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.currentPassword
                    viewModelBindingCurrentPassword = viewModelBinding.getCurrentPassword();
                }
                // Slot 3 listens on currentPassword, matching case 3 in onFieldChange.
                updateRegistration(3, viewModelBindingCurrentPassword);
            }


            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModelBindingCurrentPassword != null) {
                    // read viewModel.binding.currentPassword.get()
                    viewModelBindingCurrentPasswordGet = viewModelBindingCurrentPassword.get();
                }
            }
        }
        // Example: a typed confirmation raises only 0x1. 0x1 & 0x31 is nonzero, so this runs,
        // while 0x1 & 0x34, 0x38 and 0x32 are all 0 and the other views are left alone.
        if ((dirtyFlags & 0x31L) != 0) {

            // The adapter leaves the field alone when the text already matches, so the watcher's
            // own write-back does not reset it.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.newPasswordConfirmationEditText, viewModelBindingNewPasswordConfirmationGet);
        }
        // All three watchers are installed together, only on full invalidation.
        if ((dirtyFlags & 0x20L) != 0) {

            // Each watcher calls its InverseBindingListener after the text changes. The three null
            // callbacks add no other text hooks.
            android.databinding.adapters.TextViewBindingAdapter
                    .setTextWatcher(newPasswordConfirmationEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, newPasswordConfirmationEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter
                    .setTextWatcher(newPasswordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, newPasswordEditTextandroidTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter
                    .setTextWatcher(currentPasswordEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, currentPasswordEditTextandroidTextAttrChanged);
        }
        // Runs for 0x4, 0x10 or 0x20. After typing in this field, it receives the same text its
        // watcher just wrote.
        if ((dirtyFlags & 0x34L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.newPasswordEditText, viewModelBindingNewPasswordGet);
        }
        // Runs for 0x8, 0x10 or 0x20, so typing in the other two fields leaves this one untouched.
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.currentPasswordEditText, viewModelBindingCurrentPasswordGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // For example, loading true gives VISIBLE, and false or a missing model gives
            // INVISIBLE.
            this.progressBar.setVisibility(viewModelBindingLoadingInt0Int4);
        }
    }
}
