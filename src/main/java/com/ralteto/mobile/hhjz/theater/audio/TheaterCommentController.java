/*
 * Performs the network side of theater comments and opens the input and action dialogs that feed
 * it. The input dialogs collect text, an optional image and sometimes an actor or identity. On
 * submit the image, when a path is given, goes through QiniuUploader first, and then one of three
 * comment requests is posted. Like, pin, block, delete, report and appeal each send one
 * authenticated Retrofit request, toast the server message on failure and report success through a
 * TheaterCommentHelperListener. Page loads strip deleted entries and record the viewer's
 * managerType, which later decides the options the action dialogs show.
 */
package com.ralteto.mobile.hhjz.theater.audio;

import android.content.Context;
import android.text.TextUtils;

import com.ralteto.mobile.hhjz.bean.ComplainChatLog;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.library.base.BaseActivity;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.theater.callback.TheaterCommentHelperListener;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.theater.activity.TheaterDiscussActivity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentActorEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentEntity;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWithAd;
import com.ralteto.mobile.hhjz.ui.theater.bean.TheaterCommentWrapper;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentDialog;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterCommentReplyDialog;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterReplyOtherCommentDialog;
import com.ralteto.mobile.hhjz.ui.theater.dialog.TheaterReplySelfCommentDialog;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TheaterCommentController {
    private static final String TAG = "s";

    /**
     * Holds the subscriptions that release() cancels; only loadMoreComments and
     * filterDeletedComments add to it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private static final int MAX_RETRY = 3;
    /**
     * Role level taken from the last page load that set it. It is 0 by default and after release,
     * 1 counts as manager, and 1 or 2 may moderate. It is also compared with a comment author's
     * author_status in showOtherCommentDialog.
     */
    private int managerType = 0;

    /**
     * Pins (topArg 1) or unpins (topArg 0) a comment in the given theater. On success the listener
     * receives the new state as the boolean topArg == 1.
     */
    final void setCommentTop(TheaterCommentEntity entity, final String theaterId, final int topArg, final TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().pinTheaterComment(theaterId, entity.muid, topArg)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        // The success toast sits inside the null check, so with a null listener a
                        // successful pin passes silently.
                        if (listener != null) {
                            listener.onTopChanged(entity, topArg == 1);
                            if (topArg == 1) {
                                ToastUtils.showSuccess("置顶成功");
                            } else {
                                ToastUtils.showSuccess("取消成功");
                            }
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                    }
                });
    }

    /**
     * Manager status requires managerType to be exactly 1; it decides the pin option passed to the
     * self-comment dialog.
     */
    private boolean isManager() {
        return managerType == 1;
    }

    /**
     * True for managerType 1 or 2. With 0, the flag computed in showOtherCommentDialog depends on
     * fromDiscuss alone.
     */
    private boolean canModerate() {
        return isManager() || managerType == 2;
    }

    /**
     * Blocks the comment's author, identified by creatorInfo.user_id, and sends the comment muid
     * along. creatorInfo must be non-null, or this throws before any request is made; onBlocked is
     * called only after the server succeeds.
     */
    final void blockCommentAuthor(TheaterCommentEntity entity, TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().blockTheaterUser(entity.creatorInfo.user_id, entity.muid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                        ToastUtils.showSuccess("拉黑成功");
                        if (listener != null) {
                            listener.onBlocked(entity);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Deletes a comment by muid through the theater comment endpoint; both confirm listeners call
     * this. onDeleted is called only after the server accepts, so on failure the caller is told
     * nothing beyond the toast.
     */
    final void deleteComment(TheaterCommentEntity entity, TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().deleteTheaterComment(entity.muid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                        ToastUtils.showSuccess("删除成功");
                        if (listener != null) {
                            listener.onDeleted(entity);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Deletes through the star comment endpoint, scoped by starId; results are reported the same
     * way as in the theater variant.
     */
    private void deleteComment(final String starId, TheaterCommentEntity entity, TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().deleteStarComment(starId, entity.muid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        ToastUtils.showSuccess("删除成功");
                        if (listener != null) {
                            listener.onDeleted(entity);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Removes entries flagged isDelete from data.comments in place on a background scheduler. It
     * then hands the page to the listener, wrapped with an empty ad list.
     */
    private void filterDeletedComments(final TheaterCommentWrapper data, final TheaterCommentHelperListener listener, final boolean refresh) {
        // Added to the composite so that release() can stop both the filtering and the delivery.
        disposables.add(Observable.fromCallable(() -> {
                    Iterator<TheaterCommentEntity> iterator = data.comments.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isDelete) {
                            iterator.remove();
                        }
                    }
                    return data;
                })
                .compose(RxSchedulers.applySchedulers())
                .subscribe(entity -> {
                    if (listener != null) {
                        TheaterCommentWithAd theaterCommentWithAd = new TheaterCommentWithAd(data, new ArrayList<>());
                        listener.onContentCommentsLoaded(refresh, theaterCommentWithAd);
                    }
                }, throwable -> {
                    if (listener != null) {
                        TheaterCommentWithAd theaterCommentWithAd = new TheaterCommentWithAd(data, new ArrayList<>());
                        listener.onContentCommentsLoaded(refresh, theaterCommentWithAd);
                    }
                }));
    }

    /**
     * 点赞/取消点赞
     *
     * @param comment  评论item
     */
    public void toggleZan(TheaterCommentEntity comment, final int position, final TheaterCommentHelperListener listener) {
        // The request type follows the current local state: an unliked comment sends "zan" and a
        // liked one sends "cancel".
        String type = !comment.isZan ? "zan" : "cancel";
        RetrofitManager.getInstance().getAuthApi().zanTheaterComment(comment.muid, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onSuccess(DataResult data) {
                        // Local state flips only after the server agrees. For example, isZan false
                        // with zanNum 5 becomes isZan true with zanNum 6, while a failure leaves
                        // both unchanged.
                        comment.isZan = !comment.isZan;
                        if (comment.isZan) {
                            comment.zanNum += 1;
                        } else {
                            comment.zanNum -= 1;
                        }

                        if (listener != null) {
                            // position is passed back unchanged so the caller knows which item to
                            // refresh.
                            listener.onZanChanged(position);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                        if (listener != null) {
                            listener.onZanFailed();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);

                    }
                });
    }

    /**
     * 举报聊天记录
     */
    public void reportChatLog(ComplainChatLog originChatLog,
                              String theatName,
                              String theatId,
                              TheaterCommentHelperListener listener) {
        // Every identifying field is copied from the chat log, and the theater name and id are
        // added; the listener is told only on success.
        RetrofitManager.getInstance().getAuthApi()
                .complainContent(originChatLog.getUuid(),
                        originChatLog.getChat_uuid(),
                        originChatLog.getTarget_type(), originChatLog.getReply_content_id(),
                        originChatLog.getReply_plus_id(), originChatLog.getReply_record_id(),
                        originChatLog.getRole_id(), originChatLog.getStar_id(),
                        theatName, theatId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        if (listener != null) {
                            listener.onChatLogReported();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 上传举报信息
     */
    public void submitReport(String comment_muid, String contentType, String reason, TheaterCommentHelperListener listener) {
        // Reports a comment with a content type and a reason. On failure only the toast appears,
        // and the listener hears nothing.
        RetrofitManager.getInstance().getAuthApi().complainTheaterComment(comment_muid, contentType, reason)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<DataResult>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(DataResult data) {
                        if (listener != null) {
                            listener.onReportSubmitted();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * An appeal reports success through the same onReportSubmitted as submitReport, so the
     * callback alone cannot tell the two apart.
     */
    public void submitAppeal(String content_id, String star_id, String type, String reason, TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().appealContent(content_id, star_id, type, reason)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<Void>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(Void data) {
                        if (listener != null)
                            listener.onReportSubmitted();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * 发表评论
     *
     * @param imagePath       表情路径
     */
    private void uploadAndPostComment(String theaterId, String contentText, String htmlContentText
            , String imagePath, String replyMuid,
                                      TheaterCommentHelperListener listener) {
        // With an image path, the file is uploaded under THEATER_COMMENT_DIR plus a generated file
        // name. The returned key, not the local path, becomes img_src. If the upload fails,
        // onSendFailed is called and nothing is posted.
        if (!TextUtils.isEmpty(imagePath)) {
            QiniuUploader.getInstance().uploadFile(imagePath, Constants.THEATER_COMMENT_DIR + FileNameUtil.generateImageFileName(imagePath), new QiniuUploader.ResultCallback() {
                @Override
                public void succeed(String key) {
                    sendComment(theaterId, contentText, htmlContentText, key, replyMuid, listener);
                }

                @Override
                public void fail(String msg) {
                    ToastUtils.showError(msg);
                    if (listener != null) {
                        listener.onSendFailed();
                    }
                }
            });
        } else {
            // Without an image, the empty or null path itself is passed on as img_src.
            sendComment(theaterId, contentText, htmlContentText, imagePath, replyMuid, listener);
        }
    }

    /**
     * Uses the same upload-then-post flow as uploadAndPostComment, but the post goes through the
     * identity-aware endpoint together with friendCpId and identity.
     */
    private void uploadAndPostReply(String theaterId
            , String contentText, String htmlContentText, String replyImgPath, String replyMuid, final TheaterCommentHelperListener listener, String friendCpId, String identity) {
        if (!TextUtils.isEmpty(replyImgPath)) {
            QiniuUploader.getInstance().uploadFile(replyImgPath, Constants.THEATER_COMMENT_DIR + FileNameUtil.generateImageFileName(replyImgPath), new QiniuUploader.ResultCallback() {
                @Override
                public void succeed(String key) {
                    postReplyRequest(theaterId, contentText, htmlContentText, key, replyMuid, listener, friendCpId, identity);
                }

                @Override
                public void fail(String msg) {
                    ToastUtils.showError(msg);
                    if (listener != null) {
                        listener.onSendFailed();
                    }
                }
            });
        } else {
            postReplyRequest(theaterId, contentText, htmlContentText, replyImgPath, replyMuid, listener, friendCpId, identity);
        }
    }

    private void postReplyRequest(final String theaterId, String contentText, String htmlContentText
            , String key, String replyMuid, final TheaterCommentHelperListener listener, String friendCpId, String identity) {
        // friendCpId and identity are sent with the reply alongside the usual text, html text,
        // image key and parent muid.
        RetrofitManager.getInstance().getAuthApi().commentPostWithIdentity(theaterId, contentText, htmlContentText, key, replyMuid, friendCpId, identity)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TheaterCommentWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                        if (listener != null) {
                            listener.onSendFailed();
                        }
                    }

                    @Override
                    protected void onSuccess(TheaterCommentWrapper data) {
                        // The success toast shows even when data is null, but onSendSuccess needs
                        // a non-null wrapper and receives its data.comment.
                        ToastUtils.showSuccess("发送成功");
                        if (listener != null && data != null) {
                            listener.onSendSuccess(data.comment);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    private void postContentComment(final String theaterId, final long contentId, final String contentText, final String htmlContentText, String imgPath, String replyMuid, TheaterCommentHelperListener listener) {
        // Plain content replies carry no actor, so an empty actorId is sent.
        uploadAndPostContent(theaterId, contentId, contentText, htmlContentText, imgPath, replyMuid, "", listener);
    }

    /**
     * Both branches build the same seven-field form for commentTheater, where img_src is either
     * the upload key or the raw empty path. The capacity of 5 is only an initial size, and the map
     * grows to hold all seven entries.
     */
    private void uploadAndPostContent(final String theaterId
            , final long contentId, final String contentText, final String htmlContentText, String replyImgPath, final String muid, final String actorId, final TheaterCommentHelperListener listener) {
        if (!TextUtils.isEmpty(replyImgPath)) {
            QiniuUploader.getInstance().uploadFile(replyImgPath, Constants.THEATER_COMMENT_DIR + FileNameUtil.generateImageFileName(replyImgPath), new QiniuUploader.ResultCallback() {
                @Override
                public void succeed(String key) {
                    final HashMap<String, String> params = new HashMap<>(5);
                    params.put("theater_id", String.valueOf(theaterId));
                    params.put("content_id", String.valueOf(contentId));
                    params.put("text", contentText);
                    params.put("html_text", htmlContentText);
                    params.put("img_src", key);
                    params.put("reply_comment_muid", muid);
                    params.put("actor_id", actorId);
                    // The form is built only after the upload returns its key, so a failed upload
                    // never reaches the request.
                    sendCommentRequest(params, listener);
                }

                @Override
                public void fail(String msg) {
                    ToastUtils.showError(msg);
                    if (listener != null) {
                        listener.onSendFailed();
                    }
                }
            });
        } else {
            final HashMap<String, String> params = new HashMap<>(5);
            params.put("theater_id", String.valueOf(theaterId));
            params.put("content_id", String.valueOf(contentId));
            params.put("text", contentText);
            params.put("html_text", htmlContentText);
            params.put("img_src", replyImgPath);
            params.put("reply_comment_muid", muid);
            params.put("actor_id", actorId);
            sendCommentRequest(params, listener);
        }
    }

    /**
     * Posts the form built by uploadAndPostContent. On error the listener gets onSendFailed; when
     * a non-null wrapper comes back it gets onSendSuccess with the new comment.
     */
    private void sendCommentRequest(HashMap<String, String> params, final TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().commentTheater(params)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TheaterCommentWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                        if (listener != null) {
                            listener.onSendFailed();
                        }
                    }

                    @Override
                    protected void onSuccess(TheaterCommentWrapper data) {
                        ToastUtils.showSuccess("发送成功");
                        if (listener != null && data != null) {
                            listener.onSendSuccess(data.comment);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Posts a top-level comment, or a reply when reply_comment_muid is set, through commentPost.
     * img_src is either an upload key or the unchanged empty path.
     */
    private void sendComment(String theaterId, String text, String html_text, String img_src, String reply_comment_muid, TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().commentPost(theaterId, text, html_text, img_src, reply_comment_muid)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TheaterCommentWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                        if (listener != null) {
                            listener.onSendFailed();
                        }
                    }

                    @Override
                    protected void onSuccess(TheaterCommentWrapper data) {
                        ToastUtils.showSuccess("发送成功");
                        if (listener != null && data != null) {
                            listener.onSendSuccess(data.comment);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Opens the actor-aware comment box, where each callback forwards to the listener. A send is
     * dropped entirely when the listener is null.
     */
    public void showReplyActorDialog(final Context context, final String theaterId, final long contentId, final String muid, List<TheaterCommentActorEntity> myActors, String myActorId, final TheaterCommentHelperListener listener) {
        TheaterCommentDialog dialog = new TheaterCommentDialog(context, myActors, myActorId);
        dialog.setCommentListener(new TheaterCommentDialog.CommentActionListener() {
            @Override
            public void onImageRequested() {
                if (listener != null) {
                    listener.onDialogAction(dialog);
                }
            }

            @Override
            public void onActorSelected(String actorId, String name, String headImg) {
                if (listener != null) {
                    listener.onReplyToActor(actorId, name, headImg);
                }
            }

            @Override
            public void onCommentSend(String contentText, String htmlContentText, String imagePath, String actorId) {
                if (listener != null) {
                    listener.onSending();
                    // onSending is reported before any upload begins. muid is the comment being
                    // replied to and actorId the actor picked in the dialog.
                    uploadAndPostContent(theaterId, contentId, contentText, htmlContentText, imagePath, muid, actorId, listener);
                }

            }
        });
        dialog.show();
    }

    /**
     * 回复评论（回复剧目）
     *
     * @param reply_comment_muid 父级comment id
     */
    public void showCommentInputDialog(Context context, final String theaterId, final String reply_comment_muid, String replyName, final TheaterCommentHelperListener listener) {
        // Replies through the theater-level commentPost rather than the content form. The submit
        // handler posts only when a listener exists.
        final TheaterCommentReplyDialog dialog = new TheaterCommentReplyDialog(context);
        dialog.setReplyTarget(replyName, "评论");
        dialog.setOnCommentSubmitListener(new TheaterCommentReplyDialog.CommentSubmitListener() {
            @Override
            public void onPickImage() {
                if (listener != null) {
                    // The dialog itself is handed to the listener, which handles picking an image
                    // for it.
                    listener.onDialogAction(dialog);
                }
            }

            @Override
            public void onSubmit(String text, String htmlText, String imagePath) {
                if (listener != null) {
                    listener.onSending();
                    uploadAndPostComment(theaterId, text, htmlText, imagePath, reply_comment_muid, listener);
                }
            }
        });
        dialog.show();
    }

    /**
     * Works like showCommentInputDialog, but the dialog is built with identity data. The reply
     * sends the friendCpId and identity read from the dialog at submit time, not the arguments
     * passed here.
     */
    public void showCommentInputDialogWithTags(Context context, final String theaterId, final String reply_comment_muid, String replyName, String friendCpId, String identity, String head_url, final TheaterCommentHelperListener listener) {
        final TheaterCommentReplyDialog dialog = new TheaterCommentReplyDialog(context, friendCpId, identity, head_url);
        dialog.setReplyTarget(replyName, "评论");
        dialog.setOnCommentSubmitListener(new TheaterCommentReplyDialog.CommentSubmitListener() {
            @Override
            public void onPickImage() {
                if (listener != null) {
                    listener.onDialogAction(dialog);
                }
            }

            @Override
            public void onSubmit(String text, String htmlText, String imagePath) {
                if (listener != null) {
                    listener.onSending();
                    uploadAndPostReply(theaterId, text, htmlText, imagePath, reply_comment_muid, listener, dialog.getFriendCpId(), dialog.getIdentity());
                }
            }
        });
        dialog.show();
    }

    /**
     * Shows the action dialog for another user's comment. The second display flag is true when
     * opened from the discussion screen, or when the viewer can moderate and managerType does not
     * exceed the author's author_status. For example, managerType 1 with author_status 2 gives
     * true, and managerType 2 with author_status 1 gives false.
     */
    public void showOtherCommentDialog(final BaseActivity activity, final String theaterId, final long contentId, final String creatorName, boolean fromAudio, boolean fromDiscuss, final TheaterCommentEntity entity, final TheaterCommentHelperListener listener) {
        TheaterReplyOtherCommentDialog otherCommentDialog = new TheaterReplyOtherCommentDialog();
        boolean isMyComment = fromDiscuss || (canModerate() && managerType <= entity.creatorInfo.author_status);
        otherCommentDialog.setDisplayOptions(fromAudio, isMyComment);
        otherCommentDialog.show(activity.getSupportFragmentManager(), "showOtherCommentDialog");
        // The action listener is attached after show() and holds this controller, so the chosen
        // actions come back to its methods.
        otherCommentDialog.setListener(new OtherCommentActionListener(this, activity, theaterId, contentId, entity, creatorName, listener));
    }

    /**
     * 回复评论，theaterId 为空或为 "0" 时不处理
     */
    public void replyToComment(Context context, String theaterId, long contentId, String reply_comment_muid, String replyName, final TheaterCommentHelperListener listener) {
        // 打开评论输入框
        if (TextUtils.isEmpty(theaterId) || TextUtils.equals("0", theaterId)) {
            return;
        }
        // Submission goes through postContentComment, which means the form-based commentTheater
        // request with contentId and an empty actor.
        final TheaterCommentReplyDialog dialog = new TheaterCommentReplyDialog(context);
        dialog.setReplyTarget(replyName, "评论");
        dialog.setOnCommentSubmitListener(new TheaterCommentReplyDialog.CommentSubmitListener() {
            @Override
            public void onPickImage() {
                if (listener != null) {
                    listener.onDialogAction(dialog);
                }
            }

            @Override
            public void onSubmit(String text, String htmlText, String imagePath) {
                if (listener != null) {
                    listener.onSending();
                    postContentComment(theaterId, contentId, text, htmlText, imagePath, reply_comment_muid, listener);
                }
            }
        });
        dialog.show();
    }

    /**
     * Inside TheaterDiscussActivity the dialog gets the manager flag (managerType exactly 1) and
     * the comment's pin state; elsewhere the no-argument dialog is used.
     */
    public void showSelfCommentDialog(final BaseActivity activity, final String theaterId, final long contentId, final TheaterCommentEntity entity, final TheaterCommentHelperListener listener) {
        TheaterReplySelfCommentDialog selfCommentDialog;
        if (activity instanceof TheaterDiscussActivity) {
            selfCommentDialog = new TheaterReplySelfCommentDialog(isManager(), entity.pin);
        } else {
            selfCommentDialog = new TheaterReplySelfCommentDialog();
        }
        selfCommentDialog.show(activity.getSupportFragmentManager(), "showSelfCommentDialog");
        selfCommentDialog.setListener(new SelfCommentActionListener(this, activity, entity, listener, theaterId, contentId));
    }

    /**
     * Disposes the shared composite and resets the role to 0. Only tracked work is cancelled, so
     * like, pin, delete, send and loadComments requests already in flight still complete and call
     * their listeners. RxJava disposes anything added to a disposed composite at once, so a later
     * loadMoreComments on this instance is cancelled as soon as it subscribes.
     */
    public void release() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        managerType = 0;
    }

    /**
     * Loads a page of child comments under commentId, 30 per page. Deleted entries are stripped on
     * the io thread in doOnNext before results move to the main thread. This request is not added
     * to the composite.
     */
    public void loadComments(final boolean refresh, final String theaterId, final int page_index, final String type, final String commentId, final TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().getTheaterChildComments(theaterId, 30, page_index, type, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(new Consumer<HttpResult<TheaterCommentWrapper>>() {
                    @Override
                    public void accept(HttpResult<TheaterCommentWrapper> theaterNowCommentBeanHttpResult) throws Exception {
                        // The response data and its comments list must be non-null here, and the
                        // list is changed in place before the callback sees it.
                        Iterator<TheaterCommentEntity> iterator = theaterNowCommentBeanHttpResult.data.comments.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().isDelete) {
                                iterator.remove();
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpResultCallback<TheaterCommentWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        if (listener != null) {
                            listener.onLoadFailed(msg);
                        }
                        ToastUtils.showError(msg);
                    }

                    @Override
                    protected void onSuccess(TheaterCommentWrapper data) {
                        if (listener != null) {
                            // The listener is notified before managerType is updated from this
                            // page, so during onCommentsLoaded the controller still holds the
                            // previous role.
                            listener.onCommentsLoaded(refresh, data);
                        }
                        managerType = data.managerType;
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }
                });
    }

    /**
     * Loads a page of top-level comments for one content item, with the page size, order and pins
     * chosen by the caller.
     */
    public void loadMoreComments(final boolean refresh, int page_index, String theaterId, long contentId, int pageSize, String order, String pins, final TheaterCommentHelperListener listener) {
        RetrofitManager.getInstance().getAuthApi().getTheaterComments(String.valueOf(theaterId), contentId, page_index, pageSize, order, pins)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new HttpResultCallback<TheaterCommentWrapper>() {
                    @Override
                    protected void onFailure(String msg) {
                        ToastUtils.showError(msg);
                        if (listener != null) {
                            listener.onContentCommentsFailed();
                        }
                    }

                    @Override
                    protected void onSuccess(TheaterCommentWrapper data) {
                        // A non-empty page updates managerType and then goes through background
                        // filtering. A null, comment-less or empty page is delivered at once with
                        // an empty ad list and leaves managerType unchanged.
                        if (data != null && data.comments != null && !data.comments.isEmpty()) {
                            managerType = data.managerType;
                            filterDeletedComments(data, listener, refresh);
                        } else if (listener != null) {
                            TheaterCommentWithAd theaterCommentWithAd = new TheaterCommentWithAd(data, new ArrayList<>());
                            listener.onContentCommentsLoaded(refresh, theaterCommentWithAd);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Tracked so that release() can cancel a page load that has not finished.
                        disposables.add(d);
                    }
                });
    }
}
