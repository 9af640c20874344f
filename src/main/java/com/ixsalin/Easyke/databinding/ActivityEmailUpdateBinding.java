/*
 * Binds the email-update screen's views to an EmailUpdateViewModel. The constructor finds the
 * views once, and pending work is kept as bits in mDirtyFlags. On each rebind, executeBindings
 * reads the view model's binding.loading and binding.email observables: loading sets the progress
 * bar's visibility, and email is written into emailEditText. Text typed into that field flows back
 * into the same observable through emailChangedListener. setViewModel, the two observable
 * callbacks and invalidateAll only set bits and request a rebind; executeBindings takes and clears
 * the bits under the lock, then updates only the views those bits cover.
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
import com.ixsalin.Easyke.features.profile.EmailUpdateViewModel;

public class ActivityEmailUpdateBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views with no bound expression are found by id through this table and land in slots 3 and 4
     * of the array mapBindings fills; slots 0 to 2 hold the root and the views with expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
    }
    // views
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final EditText emailEditText;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private EmailUpdateViewModel viewModel;
    // Inverse Binding Event Handlers
    private InverseBindingListener emailChangedListener = new InverseBindingListener() {
        // Runs when the text in emailEditText changes and copies that text into
        // viewModel.binding.email, the reverse of the forward binding in executeBindings.
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.email.get()
            //         is viewModel.binding.email.set((java.lang.String) callbackArg_0)
            String emailSet = TextViewBindingAdapter.getTextString(emailEditText);
            // localize variables for thread safety
            // viewModel.binding
            EmailUpdateViewModel.Binding viewModelBinding = null;
            // viewModel.binding.email
            ObservableField<String> viewModelBindingEmail = null;
            // viewModel
            EmailUpdateViewModel viewModel = ActivityEmailUpdateBinding.this.viewModel;

            // Each link of viewModel.binding.email is checked for null, so text typed before a
            // view model is set, or while its binding or email field is missing, is simply
            // dropped.
            if (viewModel != null) {
                // viewModel.binding
                viewModelBinding = viewModel.getBinding();

                if (viewModelBinding != null) {
                    // viewModel.binding.email
                    viewModelBindingEmail = viewModelBinding.getEmail();

                    if (viewModelBindingEmail != null) {
                        // Setting the observable reaches onChangeEmail through the slot-1
                        // registration, which marks bit 0x2 and leads to a rebind that writes the
                        // value back into emailEditText.
                        viewModelBindingEmail.set(emailSet);
                    }
                }
            }
        }
    };

    // General variables
    private long mDirtyFlags = -1;

    public ActivityEmailUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots this binding can watch: slot 0 for loading and
        // slot 1 for email, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Fills a 5-entry array with the root at index 0, the tagged views at 1 and 2, and the
        // id-table views at 3 and 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[3];
        this.emailEditText = (EditText) bindings[2];
        // Clearing the tag after lookup removes the binding marker that was used to find the view.
        this.emailEditText.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.toolbar = (Toolbar) bindings[4];
        setRootTag(root);
        // Marks everything dirty so the first bind fills every view and attaches the text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit layout: 0x1 loading changed, 0x2 email changed, 0x4 view model replaced, 0x8
            // everything. Every mask in executeBindings includes 8, so this value refreshes all
            // views.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1 before the first bind, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable EmailUpdateViewModel viewModel) {
        // A null view model is accepted; the next bind then clears the email text and makes the
        // progress bar INVISIBLE.
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks 0xd and 0xe, so a new view model re-reads both loading and
            // email.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(com.ixsalin.Easyke.BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public EmailUpdateViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable id is handled; any other id returns false to tell the caller
        // this layout has no such variable.
        if (com.ixsalin.Easyke.BR.viewModel == variableId) {
            setViewModel((EmailUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeEmail((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        // fieldId 0 means the whole observable changed, which is what ObservableBoolean and
        // ObservableField report on set; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEmail(ObservableField<String> Email, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field variables
        boolean progressBarIsLoadingViewModelBindingLoadingViewVISIBLEViewINVISIBLE = false;
        java.lang.String viewModelBindingEmailGet = null;
        boolean viewModelBindingLoadingGet = false;
        // viewModel.binding.email
        ObservableField<String> viewModelBindingEmail = null;
        int progressBarVISIBLEViewINVISIBLE = 0;
        // viewModel
        EmailUpdateViewModel viewModel = this.viewModel;
        // viewModel.binding
        EmailUpdateViewModel.Binding viewModelBinding = null;
        // viewModel.binding.loading
        ObservableBoolean viewModelBindingLoading = null;

        // 0xf covers all four input bits; view model binding is read only if at least one is set.
        if ((dirtyFlags & 0xfL) != 0) {

                if (viewModel != null) {
                    // read viewModel.binding
                    viewModelBinding = viewModel.getBinding();
                }

                // 0xd is everything, view model or loading. For example, if only email changed,
                // dirtyFlags is 0x2, 0x2 & 0xd is 0, and the loading branch is skipped.
                if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModelBinding != null) {
                        // read viewModel.binding.loading
                        viewModelBindingLoading = viewModelBinding.isLoading();
                    }
                    // Registering slot 0 moves the change listener to the current loading
                    // observable, or drops it when that is null, so later set calls reach
                    // onChangeLoading.
                    updateRegistration(0, viewModelBindingLoading);

                    if (viewModelBindingLoading != null) {
                        // read viewModel.binding.loading.get()
                        viewModelBindingLoadingGet = viewModelBindingLoading.get();
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelBindingLoadingGet) {
                                dirtyFlags |= 0x20L;
                        }
                        else {
                                dirtyFlags |= 0x10L;
                        }
                    }

                        // read viewModel.binding.loading.get() ? View.VISIBLE : View.INVISIBLE
                        progressBarIsLoadingViewModelBindingLoadingViewVISIBLEViewINVISIBLE = viewModelBindingLoadingGet;
                        // read viewModel.binding.loading.get() ? View.VISIBLE : View.INVISIBLE
                        progressBarVISIBLEViewINVISIBLE = ((progressBarIsLoadingViewModelBindingLoadingViewVISIBLEViewINVISIBLE) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                }
                // 0xe is everything, view model or email; a change to loading alone (0x1) skips
                // this branch.
                if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModelBinding != null) {
                        // read viewModel.binding.email
                        viewModelBindingEmail = viewModelBinding.getEmail();
                    }
                    // Registering slot 1 keeps onChangeEmail attached to whichever email
                    // observable is current.
                    updateRegistration(1, viewModelBindingEmail);

                    if (viewModelBindingEmail != null) {
                        // read viewModel.binding.email.get()
                        viewModelBindingEmailGet = viewModelBindingEmail.get();
                    }
                }
        }

        // Email text is written only under the 0xe mask; a null value from a missing view model is
        // passed through as well.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.emailEditText, viewModelBindingEmailGet);
        }
        // Bit 0x8 is set only by invalidateAll and by the initial -1, so the watcher is attached
        // on full binds, not on every change.
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailChangedListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Loading true shows the bar. Loading false, or a missing loading observable, gives
            // INVISIBLE, which keeps the bar's space in the layout.
            this.progressBar.setVisibility(progressBarVISIBLEViewINVISIBLE);
        }
    }
}
