/*
 * Binds a profile-edit layout to a ProfileUpdateViewModel. From the model's binding object, an
 * observable loading flag drives the progress bar's visibility, and two observable strings,
 * fullname and profile, fill two EditTexts. Inverse listeners write user edits in those EditTexts
 * back to the strings. setViewModel, onFieldChange and invalidateAll only set bits in mDirtyFlags
 * and request a rebind; executeBindings later consumes the bits and refreshes just the views they
 * affect. The bits are 0x1 loading, 0x2 profile, 0x4 fullname, 0x8 view model replaced and 0x10
 * full refresh, and nothing here binds the avatar image or button.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ixsalin.Easyke.R;
import com.ixsalin.Easyke.features.profile.ProfileUpdateViewModel;

public class ProfileUpdateBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views without model bindings are found by id and fill slots 4 to 7 of the bindings
        // array, after the four bound views in slots 0 to 3.
        sViewsWithIds.put(R.id.appBarLayout, 4);
        // toolbar
        sViewsWithIds.put(R.id.toolbar, 5);
        // avatarView
        sViewsWithIds.put(R.id.avatarView, 6);
        sViewsWithIds.put(R.id.avatarUpdateButton, 7);
    }

    /**
     * Runs after the user edits fullnameInput, through the watcher attached on a full refresh, and
     * copies the text into viewModel.binding.fullname. A null model, binding or field drops the
     * edit without error. The set call leads to onChangeFullname and a rebind, where the adapter's
     * setText finds the text unchanged and stops.
     */
    private InverseBindingListener fullnameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.fullname.set((java.lang.String) callbackArg_0)
            String fullnameInputJava = TextViewBindingAdapter.getTextString(fullnameInput);
            // localize variables for thread safety
            // viewModel
            ProfileUpdateViewModel viewModel = ProfileUpdateBinding.this.viewModel;
            // viewModel != null
            boolean viewModelBindingJavaLangObjectNull = false;
            // viewModel.binding
            ProfileUpdateViewModel.Binding viewModelBinding = null;
            // viewModel.binding != null
            boolean viewModelBindingFullnameJavaLangObjectNull = false;
            // viewModel.binding.fullname
            ObservableField<String> viewModelBindingFullname = null;
            // viewModel.binding.fullname != null
            boolean viewModelBindingFullnameJavaLangObjectNull1 = false;

            viewModelBindingJavaLangObjectNull = (viewModel) != (null);
            if (viewModelBindingJavaLangObjectNull) {


                viewModelBinding = viewModel.getBinding();

                viewModelBindingFullnameJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingFullnameJavaLangObjectNull) {


                    viewModelBindingFullname = viewModelBinding.getFullname();

                    viewModelBindingFullnameJavaLangObjectNull1 = (viewModelBindingFullname) != (null);
                    if (viewModelBindingFullnameJavaLangObjectNull1) {

                        viewModelBindingFullname.set(((String) (fullnameInputJava)));
                    }
                }
            }
        }
    };
    /**
     * Same path as fullnameListener, for profileInput and viewModel.binding.profile. The two
     * listeners set different fields, and each field's flag reaches only its own input, so an edit
     * in one input never rewrites the other.
     */
    private InverseBindingListener profileListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.profile.set((java.lang.String) callbackArg_0)
            String profileInputJava = TextViewBindingAdapter.getTextString(profileInput);
            // localize variables for thread safety
            // viewModel
            ProfileUpdateViewModel viewModel = ProfileUpdateBinding.this.viewModel;
            // viewModel != null
            boolean viewModelBindingJavaLangObjectNull = false;
            // viewModel.binding
            ProfileUpdateViewModel.Binding viewModelBinding = null;
            // viewModel.binding != null
            boolean viewModelBindingProfileJavaLangObjectNull = false;
            // viewModel.binding.profile
            ObservableField<String> viewModelBindingProfile = null;
            // viewModel.binding.profile != null
            boolean viewModelBindingProfileJavaLangObjectNull1 = false;

            viewModelBindingJavaLangObjectNull = (viewModel) != (null);
            if (viewModelBindingJavaLangObjectNull) {


                viewModelBinding = viewModel.getBinding();

                viewModelBindingProfileJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingProfileJavaLangObjectNull) {


                    viewModelBindingProfile = viewModelBinding.getProfile();

                    viewModelBindingProfileJavaLangObjectNull1 = (viewModelBindingProfile) != (null);
                    if (viewModelBindingProfileJavaLangObjectNull1) {

                        viewModelBindingProfile.set(((String) (profileInputJava)));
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
    public final ImageView avatarView;
    @NonNull
    public final Button avatarUpdateButton;
    @NonNull
    private final CoordinatorLayout mboundView0;
    @NonNull
    public final EditText fullnameInput;
    @NonNull
    public final EditText profileInput;
    @NonNull
    public final ProgressBar loadingProgress;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private ProfileUpdateViewModel viewModel;

    /**
     * mapBindings returns eight views: 0 root, 1 progress bar, 2 full-name input, 3 profile input,
     * 4 app bar, 5 toolbar, 6 avatar image and 7 avatar button. The private constructor casts each
     * slot to its view type, so the layout must match this order.
     */
    public ProfileUpdateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ProfileUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observable slots: 0 loading, 1 profile and 2 fullname. These numbers must agree
        // with the updateRegistration calls and the onFieldChange switch.
        super(bindingComponent, root, 3
            );
        this.appBarLayout = (AppBarLayout) bindings[4];
        this.avatarView = (ImageView) bindings[6];
        this.avatarUpdateButton = (Button) bindings[7];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Bound views lose the layout marker tags that mapBindings used to find them; the id-only
        // views are left as they are.
        this.mboundView0.setTag(null);
        this.fullnameInput = (EditText) bindings[2];
        this.fullnameInput.setTag(null);
        this.profileInput = (EditText) bindings[3];
        this.profileInput.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[1];
        this.loadingProgress.setTag(null);
        this.toolbar = (Toolbar) bindings[5];
        // Stores this binding on the root and schedules a full pass. If that pass runs before
        // setViewModel, it attaches both text watchers, clears both inputs and hides the progress
        // bar.
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Overwrites the flags with 0x10, a bit present in every mask executeBindings checks (0x19,
     * 0x1a, 0x1c and 0x10). Everything is therefore reread, and both watchers are attached again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any bit is set. The field starts as -1, all bits set, until
     * the constructor's invalidateAll narrows it.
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
     * Bit 0x8 lies in the loading, profile and fullname masks: 0x8 & 0x19, 0x8 & 0x1a and 0x8 &
     * 0x1c are all nonzero. A new model therefore refreshes all three views and moves all three
     * registrations, but leaves the watchers alone, since they need 0x10.
     */
    public void setViewModel(@Nullable ProfileUpdateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(com.ixsalin.Easyke.BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public ProfileUpdateViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Accepts only the viewModel id and casts the object to ProfileUpdateViewModel. Any other id
     * is refused with false, and an object of another type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.ixsalin.Easyke.BR.viewModel == variableId) {
            setViewModel((ProfileUpdateViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 loading, 1 profile, 2 fullname. The
     * result tells the caller whether a rebind is needed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeProfile((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeFullname((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only the whole-object change (fieldId 0), which ObservableBoolean.set sends, sets bit 0x1.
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
     * Marks 0x2 for a whole-value change of the profile field; other field ids return false.
     */
    private boolean onChangeProfile(ObservableField<String> Profile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x4 for a whole-value change of the fullname field; other field ids return false.
     */
    private boolean onChangeFullname(ObservableField<String> Fullname, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and zeroes the pending bits under the lock, so changes made during the pass are kept
     * for the next one. It then reads the model chain once and updates only the views whose masks
     * match.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel.binding.fullname.get() for fullnameInput
        String fullnameInputJava = null;
        // viewModel.binding.profile.get() for profileInput
        String profileInputJava = null;
        // localize variables for thread safety
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        ProfileUpdateViewModel viewModel = ProfileUpdateBinding.this.viewModel;
        // viewModel.binding.profile.get()
        String viewModelBindingProfileGet = null;
        // viewModel.binding.loading.get()
        boolean viewModelBindingLoadingGet = false;
        // viewModel.binding.fullname.get()
        String viewModelBindingFullnameGet = null;
        // viewModel.binding != null
        boolean viewModelBindingJavaLangObjectNull = false;
        // viewModel.binding
        ProfileUpdateViewModel.Binding viewModelBinding = null;
        // viewModel.binding.profile != null
        boolean viewModelBindingProfileJavaLangObjectNull = false;
        // viewModel.binding.loading.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
        int viewModelBindingLoadingBooleanViewVISIBLEViewGONE = 0;
        // viewModel.binding.fullname != null
        boolean viewModelBindingFullnameJavaLangObjectNull = false;
        // viewModel.binding.fullname
        ObservableField<String> viewModelBindingFullname = null;
        // viewModel.binding.profile
        ObservableField<String> viewModelBindingProfile = null;
        // viewModel.binding.loading != null
        boolean viewModelBindingLoadingJavaLangObjectNull = false;
        // viewModel.binding.loading
        ObservableBoolean viewModelBindingLoading = null;

        // Both 0x1f checks cover every defined bit, so any pending change first resolves viewModel
        // and its binding. The null checks let a missing model or binding leave every value null
        // or false.
        if ((dirtyFlags & 0x1fL) != 0) {



                // read viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
        }

        if ((dirtyFlags & 0x1fL) != 0) {

                // read viewModel.binding
                viewModelBinding = null;
                if (viewModelJavaLangObjectNull) {
                    viewModelBinding = viewModel.getBinding();
                }


                // read viewModel.binding != null
                viewModelBindingJavaLangObjectNull = (viewModelBinding) != (null);

            // The loading mask 0x19 is 0x1 loading, 0x8 model and 0x10 full refresh. A profile or
            // fullname change alone (0x2 or 0x4) skips this block.
            if ((dirtyFlags & 0x19L) != 0) {





                    // read viewModel.binding.loading
                    viewModelBindingLoading = null;
                    if (viewModelBindingJavaLangObjectNull) {
                        viewModelBindingLoading = viewModelBinding.isLoading();
                    }
                    // Points slot 0 at the current loading observable, dropping any previous one,
                    // so later changes to it call onChangeLoading. A null value unregisters it.
                    updateRegistration(0, viewModelBindingLoading);

                    // read viewModel.binding.loading != null
                    viewModelBindingLoadingJavaLangObjectNull = (viewModelBindingLoading) != (null);
                    // read viewModel.binding.loading.get()
                    viewModelBindingLoadingGet = viewModelBindingLoadingJavaLangObjectNull ? viewModelBindingLoading.get() : false;
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelBindingLoadingGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.binding.loading.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    viewModelBindingLoadingBooleanViewVISIBLEViewGONE = ((viewModelBindingLoadingGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            // The profile mask 0x1a is 0x2 profile, 0x8 model and 0x10 full refresh.
            if ((dirtyFlags & 0x1aL) != 0) {


                    // read viewModel.binding.profile
                    viewModelBindingProfile = null;
                    if (viewModelBindingJavaLangObjectNull) {
                        viewModelBindingProfile = viewModelBinding.getProfile();
                    }
                    // Slot 1 follows the current profile observable, and null unregisters it. A
                    // null value then clears profileInput.
                    updateRegistration(1, viewModelBindingProfile);


                    // read viewModel.binding.profile != null
                    viewModelBindingProfileJavaLangObjectNull = (viewModelBindingProfile) != (null);
                    // read viewModel.binding.profile.get()
                    viewModelBindingProfileGet = viewModelBindingProfileJavaLangObjectNull ? viewModelBindingProfile.get() : null;


                    profileInputJava = viewModelBindingProfileGet;
            }
            // The fullname mask 0x1c is 0x4 fullname, 0x8 model and 0x10 full refresh. For
            // example, typing in fullnameInput sets 0x4: 0x4 & 0x1c runs this block, while 0x4 &
            // 0x1a and 0x4 & 0x19 are zero.
            if ((dirtyFlags & 0x1cL) != 0) {


                    // read viewModel.binding.fullname
                    viewModelBindingFullname = null;
                    if (viewModelBindingJavaLangObjectNull) {
                        viewModelBindingFullname = viewModelBinding.getFullname();
                    }
                    // Slot 2 follows the current fullname observable, and null unregisters it.
                    updateRegistration(2, viewModelBindingFullname);


                    // read viewModel.binding.fullname != null
                    viewModelBindingFullnameJavaLangObjectNull = (viewModelBindingFullname) != (null);
                    // read viewModel.binding.fullname.get()
                    viewModelBindingFullnameGet = viewModelBindingFullnameJavaLangObjectNull ? viewModelBindingFullname.get() : null;


                    fullnameInputJava = viewModelBindingFullnameGet;
            }
        }
        // A null value clears the input, and the adapter skips text equal to what the view already
        // shows.
        if ((dirtyFlags & 0x1cL) != 0) {

            TextViewBindingAdapter.setText(this.fullnameInput, fullnameInputJava);
        }
        // The watchers that feed fullnameListener and profileListener are attached only on a full
        // refresh, not each time the model or a field changes.
        if ((dirtyFlags & 0x10L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.fullnameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, fullnameListener);
            TextViewBindingAdapter.setTextWatcher(this.profileInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, profileListener);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.profileInput, profileInputJava);
        }
        // True shows the progress bar. False, or any null along the chain, gives INVISIBLE, which
        // still reserves its layout space.
        if ((dirtyFlags & 0x19L) != 0) {

            this.loadingProgress.setVisibility(viewModelBindingLoadingBooleanViewVISIBLEViewGONE);
        }
    }

}
