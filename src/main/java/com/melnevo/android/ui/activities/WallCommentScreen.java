/*
 * Shows the comments of one wall post and lets the user post a top-level comment or reply to a
 * comment or sub-comment. iniControl reads the post and its source screen from the intent.
 * initlayouts builds the list and adapter from that post's id, and setListener wires up the layout
 * listeners and asks CommentListController for the first page, which arrives back through list().
 * A reply tap from the adapter comes in through replyData, which fills the shared reply state
 * (apiId, parentWallCommentId, commentModel, commentPos) and shows the "replying to" footer. Send
 * passes that state to SubmitCommentController, whose result comes back through getData and is
 * inserted as a reply or a new main comment. Changed comment counts are broadcast back to the
 * source screen, and keyboard, footer and reply offsets are combined in adjustRv to keep the
 * tapped comment in view.
 */
package com.melnevo.android.ui.activities;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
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
 * The activity is its own click listener and text watcher, and the callback target for both
 * controllers and for the adapter's reply and offset events.
 */
public class WallCommentScreen extends BaseActivity implements View.OnClickListener,
        TextWatcher, SetReply, OnResponseListener, OnGetDataListener, OnOffsetListener {
    /**
     * Starts empty and is overwritten from the intent; most calls prefer wallModel.getWallId() and
     * use this only when no model was passed.
     */
    private String wallId = "";
    private WallModel wallModel;
    /**
     * The same list instance is handed to the adapter, which fills it.
     */
    private List<CommentModel> commentList;
    private RecyclerView rvComments;
    private PrefixedEditText etComment;
    private ImageView ivSend;
    /**
     * apiId selects the kind of submission (main comment, reply to main, reply to sub-comment),
     * and parentWallCommentId is the id of the comment being answered.
     */
    private String apiId, parentWallCommentId;
    private AppSharedPreferences sharedPreferences;
    private CommentAdapter commentAdapter;
    private CommentListController commentListController;
    private SubmitCommentController submitCommentController;
    /**
     * Top of the tapped comment row relative to the list, captured in replyData; it is only
     * logged.
     */
    private float commentOffset;
    private ConstraintLayout layoutConstraintRoot;
    private RelativeLayout rlReplyingTo;
    private CustomTextView ctvReplyingTo;
    private ImageView ivCloseClear;

    @Override
    public int setLayout() {
        return R.layout.activity_wall_comment;
    }

    @Override
    public void iniControl() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        sharedPreferences = new AppSharedPreferences(this);
        if (getIntent() != null) {
            if (getIntent().getParcelableExtra(IntentKeys.sWallModel) != null) {
                wallModel = getIntent().getParcelableExtra(IntentKeys.sWallModel);
                wallId = wallModel.getWallId();
                // Integer.parseInt throws if the count string is not numeric; this value is the
                // base that updateCommentCounts increments.
                commentCountWallModel = (Integer.parseInt(wallModel.getWallCommentCount()));
            }
            if (getIntent().hasExtra(IntentKeys.sTagPosition)) {
                // Position of the post in the source screen's list, sent back with the updated
                // model so that screen can find the row.
                tagPositionWallModel = getIntent().getIntExtra(IntentKeys.sTagPosition, 0);
            }
            if (getIntent().hasExtra(IntentKeys.SCREEN_NAME)) {
                sourceScreen = getIntent().getStringExtra(IntentKeys.SCREEN_NAME);
            }
            // Only takes effect where wallModel is null, because the adapter and controller calls
            // prefer the model's id.
            if (getIntent().hasExtra("wall_id")) {
                wallId = getIntent().getStringExtra("wall_id");
            }
        }
        // An empty parent id and the main-comment id go with a top-level comment; the reply setters
        // replace them.
        parentWallCommentId = "";
        apiId = IntentKeys.sMainComment;
        // Both controllers receive the activity as context and as the listener for their results.
        commentListController = new CommentListController(this, this);
        submitCommentController = new SubmitCommentController(this, this);
        initBroadcasts();
    }

    private void initBroadcasts() {
        initMoreCommentsReceiver();
        initLoadMoreRepliesReceiver();
    }

    private BroadcastReceiver commentsReceiver;
    private BroadcastReceiver repliesReceiver;
    private void initMoreCommentsReceiver() {
        commentsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast asks for the next page with false, while the first load in
                // setListener passes true; results arrive in list().
                commentListController.getData(wallModel != null ? wallModel.getWallId() : wallId, false);
            }
        };
        // A local broadcast, so only senders in this process reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.commentsReceiver, new IntentFilter(IntentKeys.sBroadcastMoreComments));
    }

    private void initLoadMoreRepliesReceiver() {
        repliesReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The comment whose replies should be loaded travels in the intent; the adapter
                // does the fetch and update.
                commentAdapter.getMoreReplies((CommentModel) intent.getParcelableExtra(IntentKeys.sCommentModel));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(this.repliesReceiver, new IntentFilter(IntentKeys.sBroadcastMoreReplies));
    }

    @Override
    public void initlayouts() {
        layoutConstraintRoot = findViewById(R.id.layout_root_constraint);
        rvComments = findViewById(R.id.recyclerview);
        etComment = findViewById(R.id.et_comment);
        ivSend = findViewById(R.id.iv_send);
        commentList = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvComments.setLayoutManager(layoutManager);
        rlReplyingTo = findViewById(R.id.rl_replying_footer);
        ctvReplyingTo = findViewById(R.id.ctv_replying_to);
        ivCloseClear = findViewById(R.id.iv_close_clear);
        rlReplyingTo.setVisibility(View.GONE);
        // The activity is passed twice, once in each callback slot, so the adapter can call back
        // into it (for example replyData and onOffsetChange).
        commentAdapter = new CommentAdapter(WallCommentScreen.this, commentList, this,
                wallModel != null ? this.wallModel.getWallId() : wallId, this);
        rvComments.setHasFixedSize(true);
        rvComments.setItemViewCacheSize(20);
        rvComments.setAdapter(commentAdapter);
        ((LinearLayoutManager)rvComments.getLayoutManager()).canScrollVertically();
        ((LinearLayoutManager)rvComments.getLayoutManager()).setStackFromEnd(true);
        rvComments.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        ivSend.setBackground(Deprecation.getDrawable(this, R.drawable.circle_gray));
        // Send stays disabled until afterTextChanged sees non-blank text.
        ivSend.setEnabled(false);
        initCustomScroll();
    }

    private void initCustomScroll() {
        final LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(WallCommentScreen.this) {
                    @Override
                    protected int getVerticalSnapPreference() {
                        return LinearSmoothScroller.SNAP_TO_START;
                    }
                };
    }

    @Override
    public void setCustomTitleBar() {
        CustomImageView ivBack = findViewById(R.id.ivLeft);
        ivBack.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_back_arrow));
        ivBack.setColorFilter(ContextCompat.getColor(this, R.color.ThemeColor), PorterDuff.Mode.SRC_ATOP);
        TextView tvTitle = findViewById(R.id.ctvTitle);
        CustomImageView ivRight = findViewById(R.id.ivRight);
        ivRight.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.comments));
        ivBack.setOnClickListener(this);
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
        // First page request; it runs after the listeners above are set, so the layout listeners
        // are already attached when the data arrives.
        commentListController.getData(wallModel != null ? wallModel.getWallId() : wallId, true);
    }

    private int keyBoardHeight;
    // Measures the soft keyboard height once it appears and re-positions the list.
    private void setViewTreeObserverToRoot() {
        final Window mRootWindow = getWindow();
        layoutConstraintRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Despite its name, this is the full height of the root view, not a difference.
                final int heightDiff = layoutConstraintRoot.getRootView().getHeight();
                final Rect r = new Rect();
                mRootWindow.getDecorView().getWindowVisibleDisplayFrame(r);
                // The part of the root below the visible frame is taken as the keyboard; for
                // example, a root of 2000 px and a visible bottom of 1200 give 800.
                keyBoardHeight = heightDiff - r.bottom;
                Log.v("wcs.KeyboardHeight: ", String.valueOf(keyBoardHeight));
                // While this is zero the listener stays attached; after the first nonzero value it
                // runs adjustRv once and removes itself, so the height is measured once.
                if (keyBoardHeight != 0) {
                    adjustRv();
                    if (layoutConstraintRoot.getViewTreeObserver() != null) {
                        layoutConstraintRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
    }

    private int heightReplyView;
    private void setVtoForReplyView() {
        rlReplyingTo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The footer is GONE until replyData shows it, so the height stays zero and the
                // listener keeps waiting until then.
                heightReplyView = rlReplyingTo.getHeight();

                if (heightReplyView != 0) {
                    adjustRv();
                    rlReplyingTo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    private int commentPos, subCommentPos;
    private void setCommentLayoutChangeListener() {
        rvComments.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int cNewTop, int r, int cNewBottom, int oL, int cOldTop, int oR, int cOldBottom) {
                // The list's bottom shrinks when the keyboard pushes it up. Only then, and only
                // when the tapped comment's position is above 1, is the list re-aligned.
                if (cNewBottom < cOldBottom) {
                    if (commentPos > 1) {
                        Log.v("wcs.cNewTop: ", String.valueOf(cNewTop));
                        Log.v("wcs.cOldTop: ", String.valueOf(cOldTop));
                        Log.v("wcs.cNewBottom: ", String.valueOf(cNewBottom));
                        Log.v("wcs.cOldBottom: ", String.valueOf(cOldBottom));
                        adjustRv();
                    }
                }
            }
        });
    }

    private void setOnCommentScrollListener() {
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag hides the keyboard.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Methods.hideSoftInput(WallCommentScreen.this);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                Log.v("wcs.X: ", String.valueOf(dx));
                Log.v("wcs.y: ", String.valueOf(dy));

                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Scrolls so the tapped comment (commentPos) is at the top of the list, lifted further when a
     * sub-comment offset is known. For example, with subCommentOffset 300, footer height 120 and a
     * value of 40 from Methods.getIntFromDp, the offset is (300 + 120 - 40) * -1 = -380, so the
     * comment's top sits 380 px above the list's top.
     */
    private void adjustRv() {
        Log.v("wcs.ComY: ", String.valueOf(commentOffset));
        Log.v("wcs.subComY: ", String.valueOf(subCommentOffset));
        Log.v("wcs.Com+subComY: ", String.valueOf(commentOffset + subCommentOffset));
        Log.v("wcs.HeightKeyboad: ", String.valueOf(keyBoardHeight));
        Log.v("wcs.HeightReplyView: ", String.valueOf(heightReplyView));
        Log.v("wcs.viewspace: ", String.valueOf(Methods.getIntFromDp(this, getResources().getDimension(R.dimen.viewSpace_large))));
        Log.v("wcs.subCom+ReplyH: ", String.valueOf(subCommentOffset + heightReplyView));
        Log.v("wcs.adjOff: ", String.valueOf((subCommentOffset + heightReplyView) - Methods.getIntFromDp(this, getResources().getDimension(R.dimen.viewSpace_large))));
        Log.v("wcs.givenOff: ", String.valueOf((int) (((subCommentOffset + heightReplyView) - Methods.getIntFromDp(this, getResources().getDimension(R.dimen.viewSpace_large))) * -1.0f)));
        // A zero sub-comment offset aligns the comment's top with the list's top instead.
        if (subCommentOffset != 0) {
            Log.v("wcs.subCom: ", "true");
            ((LinearLayoutManager)rvComments.getLayoutManager())
                    .scrollToPositionWithOffset(commentPos, (int) (((subCommentOffset + heightReplyView) - Methods.getIntFromDp(this, getResources().getDimension(R.dimen.viewSpace_large))) * -1.0f));
        } else {
            Log.v("wcs.mainCom: ", "true");
            ((LinearLayoutManager)rvComments.getLayoutManager())
                    .scrollToPositionWithOffset(commentPos, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations in initBroadcasts.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.commentsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.repliesReceiver);
    }

    private CommentModel commentModel;
    /**
     * The top-level comment from the last reply tap; insertAsReply adds new replies under it.
     */
    public CommentModel getParentComment() {
        return commentModel;
    }
    private void setParentComment(final CommentModel commentModel) {
        this.commentModel = commentModel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLeft:
                onBackPressed();
                break;
            case R.id.iv_send:
                // Focus and keyboard are released before submitting, whether or not the text is
                // blank.
                etComment.clearFocus();
                KeyboardUtils.forceCloseKeyboard(etComment);
                if (etComment.getText().toString().trim().length() > 0) {
                    // With no prefix and text not starting with "@", the reply state is reset, so
                    // deleting the "@Name " mention sends a top-level comment. Text that still
                    // starts with "@" keeps the reply target from replyData.
                    if ((etComment.getPrefix() == null || etComment.getPrefix().trim().equalsIgnoreCase("")) && !etComment.getText().toString().trim().startsWith("@")) {
                        apiId = IntentKeys.sMainComment;
                        parentWallCommentId = "";
                    }
                    callSubmitCommentApi(apiId);
                }
                break;
            case R.id.iv_close_clear:
                // Collapses the footer only visually; its visibility, apiId and
                // parentWallCommentId are left as they are.
                rlReplyingTo.setScaleY(0.0f);
                break;
        }
    }

    @Override
    public void error(String msg) { }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void noDataFound() { }

    @Override
    public void noSearchResultFound() { }

    @Override
    public void noMoreData() { }

    @Override
    public void onBackPressed() {
        // Sends the model, with its possibly changed comment count, to the source screen before
        // leaving.
        broadCastWallModelUpdate(wallModel);
        super.onBackPressed();
    }

    private void callSubmitCommentApi(final String apiId) {
        // The body is the prefix followed by the trimmed text when a non-empty prefix is set,
        // otherwise just the trimmed text.
        submitCommentController.apiCall(wallModel != null ? wallModel.getWallId() : wallId,
                etComment.getPrefix() != null && !etComment.getPrefix().equalsIgnoreCase("") ?
                        etComment.getPrefix() + etComment.getText().toString().trim() :
                        etComment.getText().toString().trim(),
                parentWallCommentId, apiId);
    }

    private void broadCastWallModelUpdate(final WallModel wallModel) {
        Intent intent = null;
        // The action depends on the source screen: the admin wall gets its own action and any
        // other named screen the user-wall action; with no source screen nothing is sent.
        if (sourceScreen != null) {
            if (sourceScreen.equalsIgnoreCase(AdminWallActivity.class.getSimpleName())) {
                intent = new Intent("broadcast_comment_count_admin");
            } else  {
                intent = new Intent("broadcast_comment_count_user_wall");
            }
        }
        if (intent != null) {
            intent.putExtra(IntentKeys.sWallModel, wallModel);
            intent.putExtra(IntentKeys.sTagPosition, tagPositionWallModel);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }


    @Override
    public void onTextChanged(CharSequence searchText, int start, int lengthBefore, int lengthAfter) {
        // When the field becomes empty, any non-empty prefix is cleared too, so the next message
        // starts without it.
        if (searchText.length() == 0) {
            if (etComment.getPrefix() != null && !etComment.getPrefix().equalsIgnoreCase(""))
                etComment.setPrefix("");
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Blank or whitespace-only text disables send and shows the gray circle.
        if (text.toString().trim().length() > 0) {
            ivSend.setEnabled(true);
            ivSend.setBackground(Deprecation.getDrawable(this, R.drawable.circleripple));
        } else {
            ivSend.setEnabled(false);
            ivSend.setBackground(Deprecation.getDrawable(this, R.drawable.circle_gray));
        }
    }

    @Override
    public void replyData(final CommentModel commentModel, final SubComment subComment,
                          final int commentPos, final int subCommentPos) {
        setParentComment(commentModel);
        this.commentPos = commentPos;
        this.subCommentPos = subCommentPos;
        // getTop gives the tapped row's top relative to the list at the moment of the tap.
        commentOffset = rvComments.getLayoutManager().findViewByPosition(commentPos).getTop();
        Log.v("wcs.ComY: ", String.valueOf(commentOffset));
        rlReplyingTo.setVisibility(View.VISIBLE);
        // The footer is made visible at zero height so that scaleView can grow it from the bottom.
        rlReplyingTo.setScaleY(0.0f);
        if (subComment == null) {
            setReplyToMainComment(commentModel);
        } else {
            setReplyToSubComment(commentModel, subComment);
        }

        scaleView(rlReplyingTo, 0.0f, 1.0F);
        etComment.requestFocus();
        // Puts the cursor after the "@Name " text set by the reply setters.
        etComment.setSelection(etComment.getText().toString().length());
        // Opening the keyboard shrinks the list, which makes the layout listeners call adjustRv.
        Methods.showSoftInput(etComment, this);
    }

    private void setReplyToMainComment(final CommentModel commentModel) {
        apiId = IntentKeys.sReplyToMainComment;
        this.commentModel = commentModel;
        // Replying to a main comment uses that comment's own id as the parent.
        parentWallCommentId = commentModel.getWallCommentId();
        etComment.setText(String.format("@%s ", commentModel.getFullName()));
        ctvReplyingTo.setText(String.format("%s %s", getString(R.string.msg_replying_to), commentModel.getFullName()));
    }

    private void setReplyToSubComment(final CommentModel commentModel, final SubComment subComment) {
        apiId = IntentKeys.sReplyToSubComment;
        this.commentModel = commentModel;
        // For a sub-comment the parent id is the sub-comment's, while commentModel stays the
        // top-level comment so the new reply is added under it.
        parentWallCommentId = subComment.getWallCommentId();
        etComment.setText(String.format("@%s ", subComment.getFullName()));
        ctvReplyingTo.setText(String.format("%s %s", getString(R.string.msg_replying_to), subComment.getFullName()));
    }

    /**
     * Runs two 700 ms animations on the same view: a ScaleAnimation pivoted at the bottom edge
     * that keeps its end state, and an ObjectAnimator that moves the scaleY property from 0 to
     * endScale.
     */
    private void scaleView(final View v, final float startScale, float endScale) {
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
        // Sets the final scale at once; the ObjectAnimator below starts again from 0 and animates
        // up to it.
        v.setScaleY(endScale);
        ObjectAnimator set = ObjectAnimator.ofFloat(v, "scaleY", 0.0f, endScale);
        set.setDuration(700);
        set.start();
    }

    private float subCommentOffset;
    /**
     * On every layout of the nested replies list, it is scrolled to subCommentPos with the last
     * reported subCommentOffset.
     */
    public void setSubCommentLayoutChangeListener(RecyclerView recyclerItemExpand) {
        recyclerItemExpand.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int L, int T, int R, int subComBottom, int oL, int oT, int oR, int subComOldBottom) {
                Log.v("wcs.subComBottom: ", String.valueOf(subComBottom));
                Log.v("wcs.subComOldBottom: ", String.valueOf(subComOldBottom));
                ((LinearLayoutManager) recyclerItemExpand.getLayoutManager())
                        .scrollToPositionWithOffset(subCommentPos, (int) subCommentOffset);
            }
        });
    }

    @Override
    public void list(List reviewItem, int arraySize, Intent intentBroadcast) {
        // Appends the page at the size the controller gives, then scrolls to the adapter's last
        // visible element with zero offset.
        commentAdapter.addAll(arraySize, reviewItem);
        ((LinearLayoutManager)rvComments.getLayoutManager()).scrollToPositionWithOffset(
                commentAdapter.getLastVisibleElement(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delete on a field that is blank or only spaces while a prefix is set clears the text,
        // and onTextChanged then removes the prefix.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (etComment.getText().toString().trim().length() == 0 &&
                    etComment.getPrefix() != null && !etComment.getPrefix().equalsIgnoreCase("")) {
                etComment.setText("");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void getData(Result result, int viewSize, String contentType) {
        List<SubComment> commentsList = new ArrayList<>();
        // The result data must be a Gson LinkedTreeMap; any other type throws ClassCastException
        // here.
        final LinkedTreeMap<Object, Object> hashMap = (LinkedTreeMap<Object, Object>) result.getData();
        // Either reply kind is added to an existing comment's replies; any other content type
        // becomes a new top-level comment.
        if (contentType.equalsIgnoreCase(IntentKeys.sReplyToMainComment) ||
                contentType.equalsIgnoreCase(IntentKeys.sReplyToSubComment)) {
            insertAsReply(hashMap);
        } else {
            insertAsMainComment(viewSize, hashMap, commentsList);
        }
        // Clearing the field after either insert also clears the prefix (onTextChanged) and
        // disables send (afterTextChanged).
        etComment.setText("");
    }

    private void insertAsReply(LinkedTreeMap<Object, Object> hashMap) {
        // A missing key becomes the string "null" through String.valueOf, not a null reference.
        final SubComment subComment = new SubComment(String.valueOf(hashMap.get("c_date")),
                String.valueOf(hashMap.get("comment")),
                String.valueOf(hashMap.get("c_user_id")),
                String.valueOf(hashMap.get("wall_comment_id")),
                String.valueOf(hashMap.get("full_name")),
                String.valueOf(hashMap.get("photo")),
                String.valueOf(hashMap.get("is_like")));
        // Uses the comment stored by the last replyData call.
        commentAdapter.addReply(this.commentModel, subComment);
    }

    private void insertAsMainComment(final int insertPos, LinkedTreeMap<Object, Object> hashMap,
                                     List<SubComment> commentsList) {
        // Only new top-level comments raise the count; replies do not.
        updateCommentCounts();
        rvComments.setVisibility(View.VISIBLE);
        // The insert position is the viewSize reported by the controller.
        commentAdapter.addMainComment(insertPos, getCommentModel(hashMap, commentsList));
        // With more than one item, the list jumps to position 0.
        if (commentAdapter.getItemCount() > 1) {
            rvComments.getLayoutManager().scrollToPosition(0);
        }
    }

    private void updateCommentCounts() {
        commentCountWallModel = commentCountWallModel+1;
        if (wallModel != null) {
            wallModel.setWallCommentCount(String.valueOf(commentCountWallModel));
            broadCastWallModelUpdate(wallModel);
        }
    }

    private CommentModel getCommentModel(LinkedTreeMap<Object, Object> hashMap,
                                         List<SubComment> commentsList) {
        // The author id comes from shared preferences rather than the response, and the new
        // comment starts with the empty reply list created in getData.
        return new CommentModel(String.valueOf(hashMap.get("wall_comment_id")),
                String.valueOf(hashMap.get("comment")),
                sharedPreferences.getString("user_id"),
                String.valueOf(hashMap.get("c_date")),
                String.valueOf(hashMap.get("full_name")),
                String.valueOf(hashMap.get("photo")),
                String.valueOf(hashMap.get("is_like")),
                commentsList,
                "2");
    }

    /**
     * Starts from the intent's count and rises by one per posted main comment.
     */
    private int commentCountWallModel;

    private String getCurrentDateTime(){
        Calendar calendar = Calendar.getInstance();
        // A 24-hour timestamp in year-month-day hour:minute:second form, in the English locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        return  simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Compared, ignoring case, with the AdminWallActivity simple name to choose the broadcast
     * action.
     */
    private String sourceScreen;
    private int tagPositionWallModel;

    @Override
    public void onOffsetChange(float subCommentOffset) {
        Log.v("wcs.subCommentOffset: ", String.valueOf(subCommentOffset));
        this.subCommentOffset = subCommentOffset;
    }
}
