/*
 * Binds the parent-update compose screen to a ParentUpdateComposeViewModel in both directions.
 * setViewModel and five watched observables (loading, title, toolbarSubtitle, toolbarTitle,
 * category) each set a bit in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits, re-reads only the affected fields of viewModel.getBinding(), re-registers them and
 * writes them into the progress bar, title field, toolbar and category spinner. Two inverse
 * listeners carry edits back: text typed in titleEditText goes into title, and the spinner's
 * selected value goes into category. Every read or write through the view model first checks
 * viewModel, its binding and the field for null.
 */
package com.ixsalin.Easyke.databinding;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.ixsalin.Easyke.R;
import com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModel;

public class ParentUpdateComposeBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts mIncludes = null;
    @Nullable
    private static final SparseIntArray mViewsWithIds = new SparseIntArray();

    static {
        mViewsWithIds.put(R.id.appBarLayout, 5);
        mViewsWithIds.put(R.id.recyclerView, 6);
        mViewsWithIds.put(R.id.galleryButton, 7);
        mViewsWithIds.put(R.id.cameraButton, 8);
    }

    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageButton cameraButton;
    @NonNull
    public final Spinner categorySpinner;
    @NonNull
    public final ImageButton galleryButton;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final EditText titleEditText;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Pending-work bits: 0x1 loading, 0x2 title, 0x4 toolbarSubtitle, 0x8 toolbarTitle, 0x10
     * category, 0x20 new view model, 0x40 full refresh; read and written only under
     * synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private ParentUpdateComposeViewModel viewModel;

    public ParentUpdateComposeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {

        // 5 is the number of observable watch slots, matching local ids 0–4 in onFieldChange.
        super(bindingComponent, root, 5);
        // Nine slots, 0 through 8, matching the casts that follow.
        final Object[] bindings = mapBindings(bindingComponent, root, 9,
                mIncludes, mViewsWithIds);
        appBar = (AppBarLayout) bindings[5];
        cameraButton = (ImageButton) bindings[8];
        categorySpinner = (Spinner) bindings[3];
        this.categorySpinner.setTag(null);
        galleryButton = (ImageButton) bindings[7];
        coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        progressBar = (ProgressBar) bindings[2];
        this.progressBar.setTag(null);
        recyclerView = (RecyclerView) bindings[6];
        titleEditText = (EditText) bindings[4];
        this.titleEditText.setTag(null);
        // The toolbar is a bound view here (slot 1) because its title and subtitle come from the
        // view model, so its tag is cleared like the other bound views.
        toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        // Schedules the first pass with bit 0x40, which is what attaches the title text watcher.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the bits with 0x40; nothing pending is lost because every output mask in
            // executeBindings (0x61, 0x62, 0x64, 0x68, 0x70 and 0x40) contains 0x40.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void setViewModel(@Nullable ParentUpdateComposeViewModel viewModel) {
        // Bit 0x20 is in each of the five value masks, so a new view model re-reads every field;
        // without 0x40 the title text watcher is not re-attached.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(com.ixsalin.Easyke.BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public ParentUpdateComposeViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.ixsalin.Easyke.BR.viewModel == variableId) {
            setViewModel((ParentUpdateComposeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 loading, 1 title, 2
        // toolbarSubtitle, 3 toolbarTitle, 4 category. Unknown slots return false and cause no
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeLoading((android.databinding.ObservableBoolean) object, fieldId);
            case 1:
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2:
                return onChangeToolbarSubtitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3:
                return onChangeToolbarTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4:
                return onChangeCategory((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        switch (fieldId) {
            // Only property id 0, the whole-value change these observables report from set, marks
            // the field dirty; returning true makes the base class schedule a rebind, and other
            // ids are ignored.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        switch (fieldId) {
            // Same rule, marking bit 0x2 for the title text.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeToolbarSubtitle(ObservableField<String> ToolbarSubtitle, int fieldId) {
        switch (fieldId) {
            // Same rule, marking bit 0x4 for the toolbar subtitle.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeToolbarTitle(ObservableField<String> ToolbarTitle, int fieldId) {
        switch (fieldId) {
            // Same rule, marking bit 0x8 for the toolbar title.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
        }
        return false;
    }

    private boolean onChangeCategory(ObservableField<String> Category, int fieldId) {
        switch (fieldId) {
            // Same rule, marking bit 0x10 for the spinner's category.
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear the bits together under the lock, so a change during this pass sets
        // new bits and triggers another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModel viewModel = this.viewModel;
        android.databinding.ObservableBoolean viewModelBindingLoading = null;
        int loadingInt0Int4 = 0;
        String viewModelBindingTitleGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelBindingTitle = null;
        android.databinding.ObservableField<java.lang.String> viewModelBindingToolbarSubtitle = null;
        java.lang.String viewModelBindingCategoryGet = null;
        java.lang.String viewModelBindingToolbarSubtitleGet = null;
        com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModel.Binding viewModelBinding = null;
        android.databinding.ObservableField<java.lang.String> viewModelBindingCategory = null;
        android.databinding.ObservableField<java.lang.String> viewModelBindingToolbarTitle = null;
        java.lang.String viewModelBindingToolbarTitleGet = null;
        boolean loadingGet = false;

        // 0x7f is the union of all seven bits; with none set, every read below is skipped.
        if ((dirtyFlags & 0x7fL) != 0) {


            // With no view model, each value below stays null or false, and each watch slot is
            // pointed at null.
            if (viewModel != null) {
                // read viewModel.binding
                viewModelBinding = viewModel.getBinding();
            }


            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModelBinding != null) {
                    // read viewModel.binding.loading
                    viewModelBindingLoading = viewModelBinding.isLoading();
                }
                // Watch slot 0 follows the current loading observable, so onFieldChange hears its
                // changes under id 0.
                updateRegistration(0, viewModelBindingLoading);
            }


            // Loading true gives VISIBLE; false, or an unreachable observable, gives INVISIBLE.
            // The progress bar is the only view loading drives in this binding.
            if ((dirtyFlags & 0x61L) != 0) {

                if (viewModelBindingLoading != null) {
                    // read viewModel.binding.loading.get()
                    loadingGet = viewModelBindingLoading.get();
                }
                if((dirtyFlags & 0x61L) != 0) {
                    if(loadingGet) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // read viewModel.binding.loading.get() ? android.view.View.VISIBLE : android.view.View.INVISIBLE
                    loadingInt0Int4 = loadingGet ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
            }
            // Title uses mask 0x62: its own bit 0x2 plus 0x20 for a new view model and 0x40 for a
            // full refresh. Subtitle, toolbar title and category follow the same pattern with
            // 0x64, 0x68 and 0x70.
            if ((dirtyFlags & 0x62L) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.title
                    viewModelBindingTitle = viewModelBinding.getTitle();
                }
                updateRegistration(1, viewModelBindingTitle);
            }


            if ((dirtyFlags & 0x62L) != 0) {

                if (viewModelBindingTitle != null) {
                    // read viewModel.binding.title.get()
                    viewModelBindingTitleGet = viewModelBindingTitle.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.toolbarSubtitle
                    viewModelBindingToolbarSubtitle = viewModelBinding.getToolbarSubtitle();
                }
                updateRegistration(2, viewModelBindingToolbarSubtitle);
            }


            if ((dirtyFlags & 0x64L) != 0) {

                if (viewModelBindingToolbarSubtitle != null) {
                    // read viewModel.binding.toolbarSubtitle.get()
                    viewModelBindingToolbarSubtitleGet = viewModelBindingToolbarSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x68L) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.toolbarTitle
                    viewModelBindingToolbarTitle = viewModelBinding.getToolbarTitle();
                }
                updateRegistration(3, viewModelBindingToolbarTitle);
            }


            if ((dirtyFlags & 0x68L) != 0) {

                if (viewModelBindingToolbarTitle != null) {
                    // read viewModel.binding.toolbarTitle.get()
                    viewModelBindingToolbarTitleGet = viewModelBindingToolbarTitle.get();
                }
            }
            // Category is read here, registered in slot 4, and handed to the spinner below.
            if ((dirtyFlags & 0x70L) != 0) {


                if (viewModelBinding != null) {
                    // read viewModel.binding.category
                    viewModelBindingCategory = viewModelBinding.getCategory();
                }
                updateRegistration(4, viewModelBindingCategory);
            }


            if ((dirtyFlags & 0x70L) != 0) {

                if (viewModelBindingCategory != null) {
                    // read viewModel.binding.category.get()
                    viewModelBindingCategoryGet = viewModelBindingCategory.get();
                }
            }
        }
        // Both the category string and the inverse listener go to
        // SpinnerBindings.bindSelectedValue on every category, view-model or full-refresh pass,
        // not only on a full refresh as with the title watcher.
        if ((dirtyFlags & 0x70L) != 0) {

            com.ixsalin.Easyke.ui.image.SpinnerBindings.bindSelectedValue(this.categorySpinner, viewModelBindingCategoryGet, categorySpinnerandroidSelectedItemPositionAttrChanged);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Applies the visibility worked out above from loading.
            this.progressBar.setVisibility(loadingInt0Int4);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            // With a null chain, null text is written into the field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleEditText, viewModelBindingTitleGet);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // Attached only on a full refresh (0x40); the last argument makes each text change run
            // titleEditTextandroidTextAttrChanged.
            android.databinding.adapters.TextViewBindingAdapter
                    .setTextWatcher(titleEditText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, titleEditTextandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Title and subtitle are set independently under their own masks, and a null value is
            // passed straight to the toolbar.
            this.toolbar.setTitle(viewModelBindingToolbarTitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            this.toolbar.setSubtitle(viewModelBindingToolbarSubtitleGet);
        }
    }

    // viewModel.binding.category.set(SpinnerBindings.getSelectedValue(categorySpinner))
    private android.databinding.InverseBindingListener categorySpinnerandroidSelectedItemPositionAttrChanged = new android.databinding.InverseBindingListener() {
        // Java runs field initializers before the constructor body, whatever their place in the
        // file, so this listener exists before invalidateAll schedules the first pass. On each
        // change it reads SpinnerBindings.getSelectedValue and stores the result in
        // viewModel.binding.category.
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.category
            //         is viewModel.binding.category.set(SpinnerBindings.getSelectedValue(categorySpinner))
            String categorySpinnerSelectedValue = com.ixsalin.Easyke.ui.image.SpinnerBindings
                    .getSelectedValue(categorySpinner);

            com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModel viewModel = ParentUpdateComposeBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.binding
            com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModel.Binding viewModelBinding = null;
            // viewModel.binding != null
            boolean viewModelBindingJavaLangObjectNull = false;
            // viewModel.binding.category
            android.databinding.ObservableField<java.lang.String> viewModelBindingCategory = null;
            // viewModel.binding.category != null
            boolean viewModelBindingCategoryJavaLangObjectNull = false;

            // Each link is tested before the next is read; a missing link ends the write silently,
            // and the spinner value is not stored.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBinding = viewModel.getBinding();

                viewModelBindingJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingJavaLangObjectNull) {


                    viewModelBindingCategory = viewModelBinding.getCategory();

                    viewModelBindingCategoryJavaLangObjectNull = (viewModelBindingCategory) != (null);
                    if (viewModelBindingCategoryJavaLangObjectNull) {


                        // Setting category notifies watch slot 4, so the next pass hands this
                        // value back to the spinner through bindSelectedValue.
                        viewModelBindingCategory.set(((java.lang.String) (categorySpinnerSelectedValue)));
                    }
                }
            }
        }
    };
    // viewModel.binding.title.set(TextViewBindingAdapter.getTextString(titleEditText))
    private android.databinding.InverseBindingListener titleEditTextandroidTextAttrChanged = new android.databinding.InverseBindingListener() {
        // Exists before the constructor body runs, like the spinner listener. On each text change
        // it copies the field's current text into viewModel.binding.title, under the same null
        // checks on viewModel, its binding and the title field.
        @Override
        public void onChange() {
            // Inverse of viewModel.binding.title
            //         is viewModel.binding.title.set((java.lang.String) TextViewBindingAdapter.getTextString(titleEditText))
            java.lang.String titleEditTextandroidTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(titleEditText);


            com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModel viewModel = ParentUpdateComposeBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.binding
            com.ixsalin.Easyke.features.parentupdates.ParentUpdateComposeViewModel.Binding viewModelBinding = null;
            // viewModel.binding != null
            boolean viewModelBindingJavaLangObjectNull = false;
            // viewModel.binding.title
            android.databinding.ObservableField<java.lang.String> viewModelBindingTitle = null;
            // viewModel.binding.title != null
            boolean viewModelBindingTitleJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                viewModelBinding = viewModel.getBinding();

                viewModelBindingJavaLangObjectNull = (viewModelBinding) != (null);
                if (viewModelBindingJavaLangObjectNull) {


                    viewModelBindingTitle = viewModelBinding.getTitle();

                    viewModelBindingTitleJavaLangObjectNull = (viewModelBindingTitle) != (null);
                    if (viewModelBindingTitleJavaLangObjectNull) {


                        // Setting title notifies watch slot 1, so onChangeTitle marks bit 0x2 and
                        // a later pass writes this text back into titleEditText.
                        viewModelBindingTitle.set(((java.lang.String) (titleEditTextandroidTextGet)));
                    }
                }
            }
        }
    };
}
