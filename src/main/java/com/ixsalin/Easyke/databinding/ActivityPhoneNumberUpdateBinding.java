/*
 * Binds a phone-number screen layout to a PhoneNumberUpdateViewModel. The model's binding object
 * supplies two observables: a loading flag, which sets the progress bar's visibility, and a phone
 * number, which fills the EditText and is written back by an inverse listener when the user edits
 * it. setViewModel, onFieldChange and invalidateAll only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and refreshes only the views they
 * touch. The bits are 0x1 loading changed, 0x2 phone number changed, 0x4 view model replaced and
 * 0x8 full refresh.
 */
package com.ixsalin.Easyke.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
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
import com.ixsalin.Easyke.features.profile.PhoneNumberUpdateViewModel;

public class ActivityPhoneNumberUpdateBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appBarLayout, 3);
        // toolbar
        sViewsWithIds.put(R.id.toolbar, 4);
    }

    /**
     * Runs after the user edits phoneNumberInput, through the text watcher attached in
     * executeBindings, and copies the text into viewModel.binding.phoneNumber. If the model, its
     * binding or the field is null, the edit is dropped without error. Setting the field raises
     * onChangePhoneNumber and so a rebind; the adapter's setText skips text equal to what the view
     * already shows, so the round trip stops there.
     */
    private InverseBindingListener phoneNumberListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.phoneNumber.set((java.lang.String) callbackArg_0)
            String phoneNumberInputJava = TextViewBindingAdapter.getTextString(phoneNumberInput);
            // localize variables for thread safety
            // viewModel
            PhoneNumberUpdateViewModel viewModel = ActivityPhoneNumberUpdateBinding.this.viewModel;
            // viewModel != null
            boolean viewModelBindingJavaLangObjectNull = false;
            // viewModel.binding
            PhoneNumberUpdateViewModel.Binding viewModelBinding = null;
            // viewModel.binding != null
            boolean viewModelBindingPhoneNumberJavaLangObjectNull = false;
            // viewModel.binding.phoneNumber
            ObservableField<String> viewModelBindingPhoneNumber = null;
            // viewModel.binding.phoneNumber != null
            boolean viewModelBindingPhoneNumberJavaLangObjectNull1 = false;

            viewModelBindingJavaLangObjectNull = (viewModel) != (null);
            if (viewModelBindingJavaLangObjectNull) {


                viewModelBinding = viewModel.getBinding();

                viewModelBindingPhoneNumberJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingPhoneNumberJavaLangObjectNull) {


                    viewModelBindingPhoneNumber = viewModelBinding.getPhoneNumber();

                    viewModelBindingPhoneNumberJavaLangObjectNull1 = (viewModelBindingPhoneNumber) != (null);
                    if (viewModelBindingPhoneNumberJavaLangObjectNull1) {

                        viewModelBindingPhoneNumber.set(((String) (phoneNumberInputJava)));
                    }
                }
            }
        }
    };
    // dirty flags
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    public final EditText phoneNumberInput;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private PhoneNumberUpdateViewModel viewModel;

    /**
     * mapBindings walks the inflated view tree and returns five views, indexed 0 root, 1 progress
     * bar, 2 phone input, 3 app bar and 4 toolbar. The private constructor casts each slot to its
     * view type, so the layout must match this order.
     */
    public ActivityPhoneNumberUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPhoneNumberUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding can register: 0 for the loading
        // flag and 1 for the phone number, matching the ids used by updateRegistration and
        // onFieldChange.
        super(bindingComponent, root, 2
            );
        this.appBarLayout = (AppBarLayout) bindings[3];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clearing the tags of the bound views removes the layout markers that mapBindings used to
        // find them.
        this.mboundView0.setTag(null);
        this.phoneNumberInput = (EditText) bindings[2];
        this.phoneNumberInput.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[1];
        this.loadingProgress.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        // Stores this binding on the root view. invalidateAll then schedules the first full pass,
        // which attaches the text watcher.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Replaces the flags with 0x8 rather than ORing it in. Because 0x8 lies inside every mask
     * executeBindings checks (0xd, 0xe and 0x8), the next pass rereads both fields and attaches
     * the text watcher.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * True while any change bit is waiting. The field starts at -1, every bit set, until the
     * constructor's invalidateAll narrows it to 0x8.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets bit 0x4, which falls under both 0xd and 0xe, so the next pass rereads loading and phone
     * number from the new model and moves both registrations to its fields. The text watcher is
     * not reattached, because that needs 0x8. notifyPropertyChanged informs listeners of the
     * viewModel variable.
     */
    public void setViewModel(@Nullable PhoneNumberUpdateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.ixsalin.Easyke.BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public PhoneNumberUpdateViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Setter for callers that only know a variable id. Any id other than viewModel returns false,
     * telling the caller that this layout has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.ixsalin.Easyke.BR.viewModel == variableId) {
            setViewModel((PhoneNumberUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Called when a registered observable changes. localFieldId is the slot given to
     * updateRegistration, 0 for loading and 1 for phone number, and the result says whether a
     * rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangePhoneNumber((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-object change that ObservableBoolean.set reports, marks bit 0x1;
     * any other id is ignored and returns false.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as onChangeLoading for the phone-number field, marking bit 0x2.
     */
    private boolean onChangePhoneNumber(ObservableField<String> PhoneNumber, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags inside the lock. A change arriving during this pass then sets
     * fresh bits and schedules another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.binding.phoneNumber.get() for phoneNumberInput
        String phoneNumberInputJava = null;
        // localize variables for thread safety
        // viewModel
        PhoneNumberUpdateViewModel viewModel = ActivityPhoneNumberUpdateBinding.this.viewModel;
        // viewModel.binding != null
        boolean viewModelBindingJavaLangObjectNull = false;
        // viewModel.binding
        PhoneNumberUpdateViewModel.Binding viewModelBinding = null;
        // viewModel.binding.phoneNumber.get()
        String viewModelBindingPhoneNumberGet = null;
        // viewModel.binding.loading.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
        int viewModelBindingLoadingBooleanViewVISIBLEViewGONE = 0;
        // viewModel.binding.phoneNumber != null
        boolean viewModelBindingPhoneNumberJavaLangObjectNull = false;
        // viewModel.binding.phoneNumber
        ObservableField<String> viewModelBindingPhoneNumber = null;
        // viewModel.binding.loading != null
        boolean viewModelBindingLoadingJavaLangObjectNull = false;
        // viewModel.binding.loading
        ObservableBoolean viewModelBindingLoading = null;
        // viewModel.binding.loading.get()
        boolean viewModelBindingLoadingGet = false;

        // Every pending bit needs viewModel.binding. A null model or binding leaves the values
        // below null or false.
        if ((dirtyFlags & 0xfL) != 0) {

                // read viewModel.binding
                viewModelBinding = null;
                if (viewModel != null) {
                    viewModelBinding = viewModel.getBinding();
                }


                // read viewModel.binding != null
                viewModelBindingJavaLangObjectNull = (viewModelBinding) != (null);

            // For example, a loading change alone gives dirtyFlags 0x1. Then 0x1 & 0xd is nonzero,
            // so visibility is recomputed, while 0x1 & 0xe is zero, so the phone text is left
            // untouched.
            if ((dirtyFlags & 0xdL) != 0) {





                    // read viewModel.binding.loading
                    viewModelBindingLoading = null;
                    if (viewModelBindingJavaLangObjectNull) {
                        viewModelBindingLoading = viewModelBinding.isLoading();
                    }
                    // Points slot 0 at the current loading observable, replacing any earlier one,
                    // so later set calls reach onChangeLoading. Passing null drops the
                    // registration.
                    updateRegistration(0, viewModelBindingLoading);

                    // read viewModel.binding.loading != null
                    viewModelBindingLoadingJavaLangObjectNull = (viewModelBindingLoading) != (null);
                    // read viewModel.binding.loading.get()
                    viewModelBindingLoadingGet = viewModelBindingLoadingJavaLangObjectNull ? viewModelBindingLoading.get() : false;
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelBindingLoadingGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.binding.loading.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    viewModelBindingLoadingBooleanViewVISIBLEViewGONE = ((viewModelBindingLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0xeL) != 0) {


                    // read viewModel.binding.phoneNumber
                    viewModelBindingPhoneNumber = null;
                    if (viewModelBindingJavaLangObjectNull) {
                        viewModelBindingPhoneNumber = viewModelBinding.getPhoneNumber();
                    }
                    // Same registration step for the phone number, in slot 1. A null value reaches
                    // setText as null, which empties the input.
                    updateRegistration(1, viewModelBindingPhoneNumber);


                    // read viewModel.binding.phoneNumber != null
                    viewModelBindingPhoneNumberJavaLangObjectNull = (viewModelBindingPhoneNumber) != (null);
                    // read viewModel.binding.phoneNumber.get()
                    viewModelBindingPhoneNumberGet = viewModelBindingPhoneNumberJavaLangObjectNull ? viewModelBindingPhoneNumber.get() : null;


                    phoneNumberInputJava = viewModelBindingPhoneNumberGet;
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.phoneNumberInput, phoneNumberInputJava);
        }
        // Only a full refresh (0x8) attaches the watcher that drives phoneNumberListener, so it is
        // attached after construction or invalidateAll, not on every model change.
        if ((dirtyFlags & 0x8L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.phoneNumberInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneNumberListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // True shows the progress bar. False, or a missing model, binding or flag, makes it
            // INVISIBLE, which still keeps its space in the layout.
            this.loadingProgress.setVisibility(viewModelBindingLoadingBooleanViewVISIBLEViewGONE);
        }
    }

}
