/*
 * Shows the comments of one wall post in a RecyclerView and lets the user post either a new
 * top-level comment or a reply to a comment or sub-comment. The WallModel from the launching
 * intent must be read in iniControl before initlayouts and setListener use its id, and setListener
 * then requests the first page through CommentListController, whose pages come back through list.
 * Tapping reply in the adapter calls replyData, which records the target comment, fills the input
 * with an "@name " mention and shows the animated "replying to" footer. Send hands the text,
 * parentWallCommentId and apiId to SubmitCommentController, and its getData callback inserts the
 * server's answer as a reply or as a new comment. The keyboard height, footer height, comment
 * position and sub-comment offset are shared fields that adjustRv combines to keep the replied-to
 * comment visible above the keyboard.
 */
package com.melnevo.android.ui.activities;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedTreeMap;
import com.melnevo.android.R;
import com.melnevo.android.api.APICallHandler.Result;
import com.melnevo.android.controllers.CommentListController;
import com.melnevo.android.controllers.SubmitCommentController;
import com.melnevo.android.controllers.interfaces.OnGetDataListener;
import com.melnevo.android.controllers.interfaces.OnOffsetListener;
import com.melnevo.android.controllers.interfaces.OnResponseListener;
import com.melnevo.android.controllers.interfaces.SetReply;
import com.melnevo.android.customadapters.CommentAdapter;
import com.melnevo.android.customviews.CustomImageView;
import com.melnevo.android.customviews.CustomTextView;
import com.melnevo.android.customviews.PrefixedEditText;
import com.melnevo.android.models.CommentModel;
import com.melnevo.android.models.SubComment;
import com.melnevo.android.models.WallModel;
import com.melnevo.android.ui.BaseActivity;
import com.melnevo.android.utils.AppSharedPreferences;
import com.melnevo.android.utils.Deprecation;
import com.melnevo.android.utils.IntentKeys;
import com.melnevo.android.utils.KeyboardUtils;
import com.melnevo.android.utils.Methods;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The activity passes itself as listener to both controllers and to the adapter, so every screen
 * update arrives through the callbacks it implements.
 */
public class WallCommentScreenWorking extends BaseActivity implements View.OnClickListener, TextWatcher,
        SetReply, OnResponseListener, OnGetDataListener, OnOffsetListener {

    private CommentAdapter commentAdapter;
    private List<CommentModel> commentList;
    private RecyclerView rvComments;
    private CommentListController commentListController;
    private CustomTextView ctvReplyingTo;
    private ImageView ivCloseClear, ivSend;
    private RelativeLayout rlReplyingTo;
    private SubmitCommentController submitCommentController;
    /**
     * parentWallCommentId begins as the wall id and becomes the id of the replied-to comment or
     * sub-comment, while apiId names the kind of submission that getData later branches on.
     */
    private String parentWallCommentId, apiId;
    private ConstraintLayout layoutConstraintRoot;
    /**
     * commentPos is the adapter position of the comment being replied to, keyBoardHeight is
     * measured by the root layout listener, and heightReplyView is the footer height captured once
     * it is laid out.
     */
    private int commentPos, subCommentPos, keyBoardHeight, heightReplyView;
    private BroadcastReceiver commentsReceiver, repliesReceiver;
    private AppSharedPreferences sharedPreferences;
    /**
     * commentOffset is the pixel top of the replied-to row when reply is tapped, and
     * subCommentOffset is pushed in through onOffsetChange.
     */
    private float commentOffset, subCommentOffset;
    private WallModel wallModel;
    private PrefixedEditText etComment;

    @Override
    public int setLayout() {
        return (R.layout.activity_wall_comment);
    }

    @Override
    public void initlayouts() {
        // wallModel must already be set by iniControl, because the adapter is built below with its
        // wall id.
        layoutConstraintRoot = findViewById(R.id.layout_root_constraint);
        rvComments = findViewById(R.id.recyclerview);
        etComment = findViewById(R.id.et_comment);
        ivSend = findViewById(R.id.iv_send);
        commentList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvComments.setLayoutManager(layoutManager);

        rlReplyingTo = findViewById(R.id.rl_replying_footer);
        ctvReplyingTo = findViewById(R.id.ctv_replying_to);
        ivCloseClear = findViewById(R.id.iv_close_clear);
        // The reply footer stays GONE until replyData shows it.
        rlReplyingTo.setVisibility(View.GONE);
        commentAdapter = new CommentAdapter(this, commentList, this,
                wallModel.getWallId(), this);
        rvComments.setHasFixedSize(true);
        rvComments.setItemViewCacheSize(20);
        rvComments.setAdapter(commentAdapter);
        ((LinearLayoutManager)rvComments.getLayoutManager()).canScrollVertically();
        ((LinearLayoutManager)rvComments.getLayoutManager()).setStackFromEnd(true);
        // With stack-from-end set just above, a short list sits at the bottom next to the input
        // field instead of at the top.
        rvComments.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        ivSend.setBackground(Deprecation.getDrawable(this,R.drawable.circle_gray));
        // Send starts disabled and gray; afterTextChanged enables it once the input holds
        // non-blank text.
        ivSend.setEnabled(false);

        initCustomScroll();
    }

    private void initCustomScroll() {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this) {

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
    }

    @Override
    public void setCustomTitleBar() {
        CustomImageView btnBack = findViewById(R.id.ivLeft);
        TextView tvTitle = findViewById(R.id.ctvTitle);
        CustomImageView btnRight = findViewById(R.id.ivRight);
        btnRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.comments));
        btnBack.setOnClickListener(this);
        etComment.addTextChangedListener(this);
    }

    @Override
    public void setListener() {
        setViewTreeObserverToRoot();
        setVtoForReplyView();
        ivCloseClear.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        setCommentLayoutChangeListener();
        setOnCommentScrollListener();
        // First load of the comment list; the more-comments receiver calls the same method with
        // false for later pages.
        commentListController.getData(wallModel.getWallId(), true);
    }

    /**
     * The footer is GONE at first and reports height 0, so this listener stays attached until
     * replyData makes the footer visible and a layout gives it a real height, which is then kept
     * for adjustRv.
     */
    private void setVtoForReplyView() {
        rlReplyingTo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                heightReplyView = rlReplyingTo.getHeight();
                if (heightReplyView != 0) {
                    rlReplyingTo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    /**
     * Keyboard height is the root view height minus the bottom of the visible window frame, e.g.
     * 2000 − 1200 = 800 px; the listener removes itself after the first non-zero value, so later
     * shrinking is handled by the RecyclerView layout listener.
     */
    private void setViewTreeObserverToRoot() {
        final Window mRootWindow = getWindow();
        layoutConstraintRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int usableHeight = layoutConstraintRoot.getRootView().getHeight();
                Rect r = new Rect();
                mRootWindow.getDecorView().getWindowVisibleDisplayFrame(r);
                keyBoardHeight = usableHeight - r.bottom;
                Log.v("wcs.KeyboardHeight: ", String.valueOf(keyBoardHeight));
                if (keyBoardHeight != 0) {
                    adjustRv();
                    if (layoutConstraintRoot.getViewTreeObserver() != null) {
                        layoutConstraintRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    /**
     * Scrolls so the comment at commentPos sits at a negative offset of subCommentOffset plus
     * footer height minus the spacing value from Methods.getIntFromDp; with 100, 120 and 40 the
     * offset is −(100 + 120 − 40) = −180, placing the row's top 180 px above the list's top.
     */
    private void adjustRv() {
        Log.v("wcs.ComY: ", String.valueOf(commentOffset));
        Log.v("wcs.subComY: ", String.valueOf(subCommentOffset));
        Log.v("wcs.Com+subComY: ", String.valueOf((commentOffset + subCommentOffset)));
        Log.v("wcs.HeightKeyboad: ", String.valueOf(keyBoardHeight));
        Log.v("wcs.HeightReplyView: ", String.valueOf(heightReplyView));
       ((LinearLayoutManager)rvComments.getLayoutManager()).
                scrollToPositionWithOffset(commentPos,
                        (int) ((subCommentOffset + (heightReplyView -
                                Methods.getIntFromDp(this, getResources().getDimension(R.dimen.viewSpace_large))))
                                * -1));
    }

    /**
     * Re-aligns only when the list's bottom edge moved up, as when the keyboard or footer takes
     * space, and only for comments past position 1.
     */
    private void setCommentLayoutChangeListener() {
        rvComments.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                if (bottom < oldBottom) {
                    if (commentPos > 1) {
                        Log.v("wcs.cNewTop: ", String.valueOf(top));
                        Log.v("wcs.cOldTop: ", String.valueOf(oldTop));
                        Log.v("wcs.cNewBottom: ", String.valueOf(bottom));
                        Log.v("wcs.cOldBottom: ", String.valueOf(oldBottom));
                        adjustRv();
                    }
                }
            }
        });
    }


    /**
     * Starting a drag on the list hides the soft keyboard so the user can read comments.
     */
    private void setOnCommentScrollListener() {
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Methods.hideSoftInput(WallCommentScreenWorking.this);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                Log.v("wcs.X: ", String.valueOf(dx));
                Log.v("wcs.y: ", String.valueOf(dy));
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Grows the view vertically from its bottom edge using both a 700 ms view animation kept after
     * it ends and a 700 ms ObjectAnimator on scaleY from 0 to endScale; startScale feeds only the
     * view animation.
     */
    private void scaleView(View v, float startScale, float endScale) {
        Animation anim = new ScaleAnimation(
                1f, 1f, // Start and end values for the X axis scaling
                startScale, endScale, // Start and end values for the Y axis scaling
                Animation.RELATIVE_TO_SELF, 0f, // Pivot point of X scaling
                Animation.RELATIVE_TO_SELF, 1f); // Pivot point of Y scaling
        anim.setFillAfter(true); // Needed to keep the result of the animation
        anim.setDuration(700);
        anim.setInterpolator(new LinearInterpolator());
        v.startAnimation(anim);
        // The footer was GONE until now, so its height is known only after the next layout.
        v.post(() -> v.setPivotY(v.getHeight()));
        v.setScaleY(endScale);
        ObjectAnimator scaleDown = ObjectAnimator.ofFloat(v, "scaleY", 0.0f, endScale);
        scaleDown.setDuration(700);
        scaleDown.start();
    }

    /**
     * Returns the top-level comment last chosen through replyData; insertAsReply adds new replies
     * under this same comment.
     */
    public CommentModel getParentComment() {
        return commentModel;
    }

    private void setParentComment(CommentModel commentModel) {
        this.commentModel = commentModel;
    }

    private CommentModel commentModel;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the footer by collapsing its vertical scale, leaving its visibility unchanged.
            case R.id.iv_close_clear:
                rlReplyingTo.setScaleY(0.0f);
                break;
            case R.id.iv_send:
                etComment.clearFocus();
                KeyboardUtils.forceCloseKeyboard(etComment);
                // Blank or whitespace-only input sends nothing, though the keyboard has already
                // been closed.
                if (etComment.getText().toString().trim().length()>0) {
                    // Without a prefix and without a leading "@" the text is a top-level comment;
                    // otherwise apiId keeps the reply kind set by setReplyToMainComment or
                    // setReplyToSubComment.
                    if ((etComment.getPrefix() == null || etComment.getPrefix().trim().equalsIgnoreCase(""))
                            && !etComment.getText().toString().trim().startsWith("@")) {
                        apiId = IntentKeys.sMainComment;
                    }
                    callSubmitCommentApi(apiId);
                }
                break;
            case R.id.ivLeft:
                onBackPressed();
                break;
        }
    }

    private void callSubmitCommentApi(String apiId) {
        submitCommentController.apiCall(wallModel.getWallId(),
                ((etComment.getPrefix() != null) && !(etComment.getPrefix().equalsIgnoreCase("")))
                        ? (etComment.getPrefix() + etComment.getText().toString().trim())
                        : etComment.getText().toString().trim(),
                parentWallCommentId,
                apiId);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The last argument counts inserted characters, so 0 means a pure deletion such as
        // backspace, which drops any mention prefix.
        if (i2 == 0) {
            if ((etComment.getPrefix() != null) && !(etComment.getPrefix().equalsIgnoreCase(""))) {
                etComment.setPrefix("");
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Send is enabled and shown with the ripple background only while trimmed text is
        // non-empty.
        if (editable.toString().trim().length() > 0) {
            ivSend.setEnabled(true);
            ivSend.setBackground(Deprecation.getDrawable(this, R.drawable.circleripple));
        }else{
            ivSend.setEnabled(false);
            ivSend.setBackground(Deprecation.getDrawable(this,R.drawable.circle_gray));
        }
    }

    @Override
    public void noSearchResultFound() {

    }

    @Override
    public void error(String message) {

    }

    @Override
    public void noDataFound() {

    }

    @Override
    public void noMoreData() {

    }

    /**
     * The row at commentPos must be laid out on screen, since its view's top is read to set
     * commentOffset.
     */
    @Override
    public void replyData(CommentModel commentModel, SubComment subComment,
                          int commentPos, int subCommentPos) {
        setParentComment(commentModel);
        this.commentPos = commentPos;
        this.subCommentPos = subCommentPos;
        commentOffset = rvComments.getLayoutManager().findViewByPosition(commentPos).
                getTop();
        Log.v("wcs.ComY: ", String.valueOf(commentOffset));
        rlReplyingTo.setVisibility(View.VISIBLE);
        rlReplyingTo.setScaleY(0.0f);
        // A null sub-comment means the reply targets the top-level comment itself.
        if (subComment == null) {
            setReplyToMainComment(commentModel);
        } else {
            setReplyToSubComment(commentModel, subComment);
        }

        scaleView(rlReplyingTo, 0.0f, 1.0f);
        etComment.requestFocus();
        // After setText writes "@name ", the cursor goes one before the end, e.g. "@Ann " of
        // length 5 gets selection 4, just before the trailing space.
        etComment.setSelection(etComment.getText().toString().length() - 1);
        Methods.showSoftInput(etComment, this);
    }

    /**
     * Both reply setters keep the top-level comment in commentModel so the reply lands under it;
     * only the parent id and mention name differ.
     */
    private void setReplyToMainComment(CommentModel commentModel) {
        apiId = IntentKeys.sReplyToMainComment;
        this.commentModel = commentModel;
        parentWallCommentId = commentModel.getWallCommentId();
        etComment.setText(String.format("@%s ", commentModel.getFullName()));
        ctvReplyingTo.setText(String.format("%s %s", getString(R.string.msg_replying_to), commentModel.getFullName()));

    }

    /**
     * Here the parent id and mention come from the sub-comment, while the reply still goes under
     * the top-level comment.
     */
    private void setReplyToSubComment(CommentModel commentModel, SubComment subComment) {
        apiId = IntentKeys.sReplyToSubComment;
        this.commentModel = commentModel;
        parentWallCommentId = subComment.getWallCommentId();
        etComment.setText(String.format("@%s ", subComment.getFullName()));
        ctvReplyingTo.setText(String.format("%s %s", getString(R.string.msg_replying_to), subComment.getFullName()));
    }

    /**
     * Public hook for a nested sub-comment list: on each of its layout changes it scrolls that
     * list's own layout manager to commentPos at subCommentOffset.
     */
    public void setSubCommentLayoutChangeListener(final RecyclerView recyclerView) {
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                Log.v("wcs.subComBottom: ", String.valueOf(bottom));
                Log.v("wcs.subComOldBottom: ", String.valueOf(oldBottom));
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(commentPos,
                        (int) subCommentOffset);
            }
        });
    }

    /**
     * Hands the page and total count to the adapter, then scrolls to the adapter's last visible
     * element with zero offset.
     */
    @Override
    public void list(List list, int totalCount, Intent intent) {
        commentAdapter.addAll(totalCount, list);
        ((LinearLayoutManager) rvComments.getLayoutManager()).scrollToPositionWithOffset(commentAdapter.getLastVisibleElement(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered through initBroadcasts in iniControl and are unregistered
        // here with the activity's end.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commentsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(repliesReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete on an empty input that still has a mention prefix clears the text; that
        // setText("") reaches onTextChanged with zero inserted characters, which removes the
        // prefix.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if ((etComment.getText().toString().trim().length() == 0)) {
                if (etComment.getPrefix() != null && !(etComment.getPrefix().equalsIgnoreCase(""))) {
                    etComment.setText("");
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initBroadcasts() {
        initMoreCommentsReceiver();
        initLoadMoreRepliesReceiver();
    }

    /**
     * A more-comments broadcast requests the next page with the false flag.
     */
    private void initMoreCommentsReceiver() {
        commentsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                commentListController.getData(wallModel.getWallId(), false);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(commentsReceiver, new IntentFilter(IntentKeys.sBroadcastMoreComments));
    }

    private void initLoadMoreRepliesReceiver() {
        repliesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast carries the CommentModel whose further replies the adapter should
                // load.
                commentAdapter.getMoreReplies((CommentModel) intent.getParcelableExtra(IntentKeys.sCommentModel));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(repliesReceiver, new IntentFilter(IntentKeys.sBroadcastMoreReplies));
    }

    /**
     * The submit response's data is read as Gson's LinkedTreeMap; the two reply kinds insert a
     * reply and any other apiId inserts a top-level comment.
     */
    @Override
    public void getData(Result result, int totalCount, String apiId) {
        List<SubComment> replyList = new ArrayList<>();
        LinkedTreeMap data = (LinkedTreeMap) result.getData();
        if (apiId.equalsIgnoreCase(IntentKeys.sReplyToMainComment) || apiId.equalsIgnoreCase(IntentKeys.sReplyToSubComment))
            insertAsReply(data);
        else
            insertAsMainComment(data, replyList);

        // Clearing the input also clears the prefix through onTextChanged and disables send
        // through afterTextChanged.
        etComment.setText("");
    }

    private void insertAsReply(LinkedTreeMap data) {
        // String.valueOf turns a missing key into the text "null", so absent fields become that
        // string rather than failing.
        SubComment subComment = new SubComment(String.valueOf(data.get("c_date")), String.valueOf(data.get("comment")), String.valueOf(data.get("c_user_id")), String.valueOf(data.get("wall_comment_id")), String.valueOf(data.get("full_name")), String.valueOf(data.get("photo")), String.valueOf(data.get("is_like")));
        commentAdapter.addReply(commentModel, subComment);
    }

    private void insertAsMainComment(LinkedTreeMap data, List<SubComment> replyList) {
        // Re-reads the adapter's own list so the new comment is added to what the adapter
        // displays, then scrolls to the new last item.
        commentList = commentAdapter.getCommentList();
        commentList.add(getCommentModel(data, replyList));
        commentAdapter.notifyDataSetChanged();
        rvComments.getLayoutManager().scrollToPosition(commentAdapter.getItemCount() - 1);
    }

    /**
     * The author's user id comes from shared preferences rather than the response, and the new
     * comment starts with the empty reply list passed in.
     */
    private CommentModel getCommentModel(LinkedTreeMap data, List<SubComment> replyList) {
        return new CommentModel(String.valueOf(data.get("wall_comment_id")),
                String.valueOf(data.get("comment")), sharedPreferences.getString("user_id"),
                String.valueOf(data.get("c_date")), String.valueOf(data.get("full_name")),
                String.valueOf(data.get("photo")), String.valueOf(data.get("is_like")), replyList, "2");
    }

    private String getCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return dateFormat.format(calendar.getTime());
    }

    /**
     * The stored offset is read by adjustRv and by the sub-comment layout listener.
     */
    @Override
    public void onOffsetChange(float subCommentOffset) {
        Log.v("wcs.subCommentOffset: ", String.valueOf(subCommentOffset));
        this.subCommentOffset = subCommentOffset;
    }

    @Override
    public void iniControl() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPreferences = new AppSharedPreferences(this);
        // wallModel is assigned only when the intent carries it, yet the next line reads its wall
        // id, so the launching intent must include the WallModel.
        if (getIntent() != null && getIntent().getParcelableExtra(IntentKeys.sWallModel) != null)
            wallModel = getIntent().getParcelableExtra(IntentKeys.sWallModel);
        parentWallCommentId = wallModel.getWallId();
        commentListController = new CommentListController(this, this);
        submitCommentController = new SubmitCommentController(this, this);
        // Registers both local broadcast receivers, which onDestroy unregisters.
        initBroadcasts();
    }

}
