/*
 * Shows the locally stored files in a grid with section headers and lets the user pick items to
 * share, export or delete. The singleton presenter loads the files and calls back loadSuccess.
 * That method copies them into fileList, the same list object the adapter holds, and the adapter
 * reports taps and selection changes back through the OnItemListener methods. switchMode puts the
 * adapter in select mode and slides the bottom bar in, and exitEditMode undoes it. Export and
 * delete run on a worker thread after a confirm dialog, then return to the UI thread to refresh
 * the grid and leave edit mode.
 */
package com.android.dahua.localfilemodule.main;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.FileDataInfo;
import com.android.dahua.localfilemodule.R$anim;
import com.android.dahua.localfilemodule.R$id;
import com.android.dahua.localfilemodule.R$layout;
import com.android.dahua.localfilemodule.R$string;
import com.android.dahua.localfilemodule.stickygridheaders.StickyGridHeadersGridView;
import com.talberel.ui.dialog.SelectModeDialog;
import com.talberel.ui.widget.StickyTopLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import hostapp.HostAppConfig;
import localadapter.LocalFileAdapter;
import utils.FileShareUtils;

public class LocalFileActivity
extends BaseLocalActivity
implements View.OnClickListener,
LocalFileAdapter.OnItemListener,
LocalFilePresenter.LoadListener {
    public static final String TAG = LocalFileActivity.class.getSimpleName();
    private StickyGridHeadersGridView gridView;
    private RelativeLayout bottomLayout;
    private LinearLayout emptyLayout;
    private ImageView backButton;
    private ImageView allButton;
    private ImageView shareButton;
    private ImageView exportButton;
    private ImageView deleteButton;
    private TextView titleText;
    private TextView cancelText;
    private LocalFileAdapter adapter;
    private LocalFilePresenter presenter;
    /**
     * Consumed and cleared by onResume. It starts false because initData already loads once.
     */
    private boolean needReload;
    private TextView stickyTopText;
    private StickyTopLayout stickyLayout;
    /**
     * 17 while in edit mode, 0 after leaving it.
     */
    private int mode;
    // 16: export, 17: delete
    private int operation;
    private boolean selecting = false;
    /**
     * The one list object shared with the adapter. loadSuccess refills it in place rather than
     * replacing it.
     */
    private ArrayList<FileDataInfo> fileList = new ArrayList();

    /**
     * Asks for confirmation before running an operation on the selected items. n only picks the
     * dialog title (17 gives delete, any other value export), while the confirmed work reads the
     * operation field. A null or empty selection stops at a toast, and no dialog opens.
     */
    private void showOperationDialog(final int n) {
        if (this.adapter.getSelectedList() == null || this.adapter.getSelectedList().size() == 0) {
            this.uiProxy.showToast(R$string.local_select_empty);
            return;
        }
        SelectModeDialog selectModeDialog = SelectModeDialog.newInstance(this.getString(n == 17 ? R$string.local_delete : R$string.local_export));
        selectModeDialog.setOnConfirmListener(new SelectModeDialog.OnConfirmListener(){

            @Override
            public void onConfirm() {
                final int op = LocalFileActivity.this.operation;
                if (op == 16) {
                    // Only export shows a loading indicator. The UI callback below hides it again,
                    // also only for export.
                    LocalFileActivity.this.uiProxy.showLoading(R$string.local_exporting);
                }
                new Thread(){

                    @Override
                    public void run() {
                        super.run();
                        // The export path pauses 300 ms before the work starts. An interrupt only
                        // prints the trace, and the work still runs.
                        if (op == 16) {
                            try {
                                Thread.sleep(300L);
                            }
                            catch (InterruptedException interruptedException) {
                                interruptedException.printStackTrace();
                            }
                        }
                        // handleSelected runs on this worker thread. The grid is told to redraw
                        // only afterwards, from notifyDataSetChanged on the UI thread.
                        LocalFileActivity.this.adapter.handleSelected(op);
                        LocalFileActivity.this.runOnUiThread(new Runnable(){

                            @Override
                            public void run() {
                                LocalFileActivity.this.adapter.notifyDataSetChanged();
                                // Leaving edit mode also re-evaluates the empty view from
                                // fileList.
                                LocalFileActivity.this.exitEditMode();
                                // The operation captured at confirm is used here, so a later click
                                // during the work does not change the toast.
                                if (op == 16) {
                                    LocalFileActivity.this.uiProxy.hideLoading();
                                    LocalFileActivity.this.uiProxy.showToast(R$string.local_export_finish);
                                } else if (op == 17) {
                                    LocalFileActivity.this.uiProxy.showToast(R$string.local_delete_finish);
                                }
                            }
                        });
                    }
                }.start();
            }

        });
        // The same tag is used for both the export and the delete dialog.
        selectModeDialog.show(this.getSupportFragmentManager(), "deleteDialogFragment");
    }

    /**
     * Nothing is selected on entry, so export and delete start disabled. switchMode(false, 17)
     * shows the bottom bar and puts the adapter in select mode with operation mode 17, and the
     * sticky top is hidden by hand while selecting.
     */
    private void enterEditMode() {
        this.exportButton.setEnabled(false);
        this.deleteButton.setEnabled(false);
        this.mode = 17;
        this.switchMode(false, 17);
        this.stickyLayout.setHideTopManual(true);
    }

    /**
     * If any item has type 16, a toast is shown and null is returned, so a mixed selection shares
     * nothing. Otherwise each item's file path becomes a share Uri, in list order. The first pass
     * finishes before any Uri is built, and an empty list gives an empty result.
     */
    private ArrayList<Uri> buildShareUris(List<FileDataInfo> list) {
        ArrayList<Uri> arrayList = new ArrayList<Uri>();
        Iterator<FileDataInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getItemType() != 16) continue;
            this.uiProxy.showToast(R$string.local_only_photo_share_support);
            return null;
        }
        iterator = list.iterator();
        while (iterator.hasNext()) {
            FileDataInfo fileDataInfo = iterator.next();
            arrayList.add(FileShareUtils.getShareUri(this, fileDataInfo.getStrFilePath()));
        }
        return arrayList;
    }

    /**
     * True as soon as one item has type 16, and false for an empty list. Callers disable sharing
     * when this is true.
     */
    private boolean containsPhoto(List<FileDataInfo> list) {
        boolean bl = false;
        Iterator<FileDataInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getItemType() != 16) continue;
            bl = true;
            break;
        }
        return bl;
    }

    /**
     * Undoes enterEditMode and also clears the select-all button. The empty view then follows
     * fileList, so a delete that removed every item shows the empty layout.
     */
    private void exitEditMode() {
        this.exportButton.setEnabled(false);
        this.deleteButton.setEnabled(false);
        this.mode = 0;
        this.allButton.setSelected(false);
        this.switchMode(true, 0);
        if (this.fileList != null && this.fileList.size() > 0) {
            this.showEmptyView(false);
        } else {
            this.showEmptyView(true);
        }
        this.stickyLayout.setHideTopManual(false);
    }

    private void loadFiles() {
        this.presenter.loadFiles(this.getApplication().getApplicationContext());
    }

    /**
     * bl true means normal browsing: back button shown, bottom bar slid down and GONE, adapter out
     * of select mode. false is the reverse, and 0 and 8 are View.VISIBLE and View.GONE. Share is
     * disabled on every switch and is enabled again only by the selection handlers.
     */
    private void switchMode(boolean bl, int n) {
        this.backButton.setVisibility(bl ? 0 : 8);
        this.cancelText.setText(bl ? R$string.local_title_select : R$string.local_cancel);
        this.titleText.setText(bl ? R$string.local_my_name : R$string.common_please_select);
        this.shareButton.setEnabled(false);
        int n2 = bl ? R$anim.anim_bottom_down_translate : R$anim.anim_bottom_up_translate;
        this.bottomLayout.startAnimation(AnimationUtils.loadAnimation(this, n2));
        this.bottomLayout.setVisibility(bl ? 8 : 0);
        this.adapter.setSelectMode(!bl);
        this.adapter.setOperationMode(n);
    }

    /**
     * Share targets come from the adapter's current selection, and buildShareUris returns null
     * when a type-16 item is among them.
     */
    private void shareSelectedFiles() {
        ArrayList<Uri> arrayList = this.buildShareUris(this.adapter.getSelectedList());
        FileShareUtils.shareFiles(this, arrayList);
    }

    /**
     * With an empty list the grid and the select/cancel text are hidden. Export and delete are
     * disabled when the empty view shows, but nothing here enables them again.
     */
    private void showEmptyView(boolean bl) {
        this.emptyLayout.setVisibility(bl ? 0 : 8);
        this.cancelText.setVisibility(bl ? 8 : 0);
        this.gridView.setVisibility(bl ? 8 : 0);
        if (bl) {
            this.exportButton.setEnabled(false);
            this.deleteButton.setEnabled(false);
        }
    }

    @Override
    protected void initContent() {
        this.setContentView(R$layout.activity_local_file);
    }

    @Override
    public void onItemLongClick(int n) {
        this.enterEditMode();
    }

    @Override
    public void onItemClick(int n) {
        Intent intent = new Intent(this, PhotoBrowserActivity.class);
        intent.putExtra("media_first_position", n);
        this.startActivityForResult(intent, 8);
    }

    @Override
    public void onSelectChanged(boolean bl) {
        this.allButton.setSelected(bl);
        List<FileDataInfo> list = this.adapter.getSelectedList();
        this.shareButton.setEnabled(!this.containsPhoto(list));
        if (list.size() == 0) {
            this.shareButton.setEnabled(false);
        }
        ImageView imageView = this.exportButton;
        boolean bl2 = true;
        boolean bl3 = list.size() > 0;
        imageView.setEnabled(bl3);
        imageView = this.deleteButton;
        bl3 = list.size() > 0 ? bl2 : false;
        imageView.setEnabled(bl3);
        this.titleText.setText(String.format(this.getString(R$string.local_has_select_counts), list.size()));
    }

    @Override
    public void loadSuccess(List<FileDataInfo> list) {
        if (this.isFinishing()) {
            return;
        }
        this.fileList.clear();
        this.fileList.addAll(list);
        if (this.adapter == null) {
            this.adapter = new LocalFileAdapter(this, this.fileList, this);
            this.gridView.setAdapter(this.adapter);
        } else {
            this.adapter.setData(this.fileList);
        }
        if (this.fileList.size() > 0) {
            this.showEmptyView(false);
        } else {
            this.showEmptyView(true);
        }
    }

    @Override
    protected void onActivityResult(int n, int n2, Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n == 4) {
            this.exitEditMode();
        } else if (n == 8 && n2 == 16) {
            this.loadFiles();
        }
    }

    /**
     * Share and export go through the storage permission check first, while delete runs directly.
     * The operation field is set just before the dialog opens, so the confirm callback reads the
     * matching code.
     */
    public void onClick(View view) {
        if (view.getId() == R$id.btn_back) {
            this.finish();
        } else if (view.getId() == R$id.img_share) {
            this.runWithStoragePermission(new Runnable(){

                @Override
                public void run() {
                    LocalFileActivity.this.shareSelectedFiles();
                }
            });
        } else if (view.getId() == R$id.img_export) {
            this.runWithStoragePermission(new Runnable(){

                @Override
                public void run() {
                    LocalFileActivity.this.operation = 16;
                    LocalFileActivity.this.showOperationDialog(LocalFileActivity.this.operation);
                }
            });
        } else if (view.getId() == R$id.img_delete) {
            this.operation = 17;
            this.showOperationDialog(this.operation);
        } else if (view.getId() == R$id.btn_all) {
            // Toggles select-all. When everything is selected the selection equals fileList, so
            // share depends on fileList having no type-16 item. Deselecting disables all three
            // actions, and the title count is read back from the adapter afterwards.
            ImageView imageView = this.allButton;
            imageView.setSelected(true ^ imageView.isSelected());
            this.adapter.setAllSelected(this.allButton.isSelected());
            if (this.allButton.isSelected()) {
                this.exportButton.setEnabled(true);
                this.deleteButton.setEnabled(true);
                this.shareButton.setEnabled(!this.containsPhoto(this.fileList));
            } else {
                this.shareButton.setEnabled(false);
                this.exportButton.setEnabled(false);
                this.deleteButton.setEnabled(false);
            }
            this.titleText.setText(String.format(this.getString(R$string.local_has_select_counts), this.adapter.getSelectedList().size()));
        } else if (view.getId() == R$id.tx_cancel) {
            // The same text acts as both Select and Cancel, depending on the adapter's current
            // select mode.
            if (this.adapter.isSelectMode()) {
                this.exitEditMode();
            } else {
                this.enterEditMode();
            }
        }
    }

    /**
     * Pairs with the register call in initData, so the singleton presenter stops calling back this
     * activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.unregister(this);
        }
    }

    protected void onStop() {
        super.onStop();
        // Files may be added or removed while the page is hidden: they are read again on return.
        this.needReload = true;
    }

    /**
     * The flag is cleared before loading, so one return from the background causes one reload.
     */
    protected void onResume() {
        super.onResume();
        if (this.needReload) {
            this.needReload = false;
            this.loadFiles();
        }
    }

    @Override
    protected void initData() {
        String string = this.getIntent().getStringExtra("LocalFile_Apk_HostAPP_Package_Name");
        if (!TextUtils.isEmpty(string)) {
            HostAppConfig.getInstance().setHostPackageName(string);
        }
        this.presenter = LocalFilePresenter.getInstance();
        this.presenter.register(this);
        this.adapter = new LocalFileAdapter(this, this.fileList, this);
        this.gridView.setAdapter(this.adapter);
        this.loadFiles();
    }

    @Override
    protected void initListener() {
        this.backButton.setOnClickListener(this);
        this.allButton.setOnClickListener(this);
        this.shareButton.setOnClickListener(this);
        this.exportButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.cancelText.setOnClickListener(this);
        this.stickyLayout.setOnStickTopListener(new StickyTopLayout.OnStickTopListener(){

            @Override
            public void onStickTopChanged(int n, int n2, boolean bl) {
                if (bl) {
                    LocalFileActivity.this.titleText.setAlpha(1.0f);
                    LocalFileActivity.this.stickyTopText.setAlpha(0.0f);
                } else {
                    float f = 1.0f * (float)n2 / (float)n;
                    LocalFileActivity.this.stickyTopText.setAlpha(1.0f - f);
                    LocalFileActivity.this.titleText.setAlpha(f);
                }
            }

        });
    }

    @Override
    protected void initView() {
        this.gridView = (StickyGridHeadersGridView)this.findViewById(R$id.id_scrollview);
        this.gridView.setAreHeadersSticky(false);
        this.bottomLayout = (RelativeLayout)this.findViewById(R$id.layout_bottom);
        this.emptyLayout = (LinearLayout)this.findViewById(R$id.layout_empty);
        this.backButton = (ImageView)this.findViewById(R$id.btn_back);
        this.allButton = (ImageView)this.findViewById(R$id.btn_all);
        this.shareButton = (ImageView)this.findViewById(R$id.img_share);
        this.exportButton = (ImageView)this.findViewById(R$id.img_export);
        this.deleteButton = (ImageView)this.findViewById(R$id.img_delete);
        this.stickyTopText = (TextView)this.findViewById(R$id.id_sticky_top);
        this.titleText = (TextView)this.findViewById(R$id.tx_title);
        this.cancelText = (TextView)this.findViewById(R$id.tx_cancel);
        this.stickyLayout = (StickyTopLayout)this.findViewById(R$id.stick_layout);
    }

    @Override
    public void onLoadFailed() {
    }



}
