/*
 * Backs a timeline screen that mixes records, chat logs and interactions, and runs the saves,
 * deletes, server pushes and API calls made from it. Reads query the three repositories, merge the
 * rows by time, add time-header items and hand the list to the attached view. Local edits are
 * saved through the repositories, and most of them also write a bin-log entry in the same chain.
 * PushManager results decide each item's is_synced flag and which view callback runs, and pending
 * images are uploaded and then cleared. Most subscriptions go through addDisposable and check
 * isViewAttached() before touching the view, and dataManager shares this presenter's view and
 * lifecycle.
 */
package com.ralteto.mobile.hhjz.ui.record.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.nex3z.flowlayout2.QnApplication;
import com.ralteto.mobile.hhjz.bean.CleanData;
import com.ralteto.mobile.hhjz.bean.MultiItem;
import com.ralteto.mobile.hhjz.bean.PushCallback;
import com.ralteto.mobile.hhjz.bean.PushResultWrapper;
import com.ralteto.mobile.hhjz.bean.RecordMulti;
import com.ralteto.mobile.hhjz.bean.RecordText;
import com.ralteto.mobile.hhjz.bean.User;
import com.ralteto.mobile.hhjz.config.Constants;
import com.ralteto.mobile.hhjz.event.UStarResultEvent;
import com.ralteto.mobile.hhjz.network.HttpResultCallback;
import com.ralteto.mobile.hhjz.network.RetrofitManager;
import com.ralteto.mobile.hhjz.library.base.MvpBasePresenter;
import com.ralteto.mobile.hhjz.library.observer.ResultObserver;
import com.ralteto.mobile.hhjz.library.http.model.HttpResult;
import com.ralteto.mobile.hhjz.library.utils.RxSchedulers;
import com.ralteto.mobile.hhjz.library.utils.SpUtils;
import com.ralteto.mobile.hhjz.library.utils.TimeUtils;
import com.ralteto.mobile.hhjz.library.utils.ToastUtils;
import com.ralteto.mobile.hhjz.library.utils.AppFileUtils;
import com.ralteto.mobile.hhjz.library.utils.JsonUtils;
import com.ralteto.mobile.hhjz.library.utils.LogUtils;
import com.ralteto.mobile.hhjz.helper.BinLogController;
import com.ralteto.mobile.hhjz.helper.ChatLogHelper;
import com.ralteto.mobile.hhjz.helper.RecordImageRepository;
import com.ralteto.mobile.hhjz.helper.RecordRepository;
import com.ralteto.mobile.hhjz.helper.EventBusHelper;
import com.ralteto.mobile.hhjz.helper.HelperRegistry;
import com.ralteto.mobile.hhjz.helper.CurrentUser;
import com.ralteto.mobile.hhjz.helper.AccountRepository;
import com.ralteto.mobile.hhjz.helper.InteractionRepository;
import com.ralteto.mobile.hhjz.upload.QiniuUploader;
import com.ralteto.mobile.hhjz.push.controller.PushManager;
import com.ralteto.mobile.hhjz.table.Account;
import com.ralteto.mobile.hhjz.table.ChatLog;
import com.ralteto.mobile.hhjz.table.Interaction;
import com.ralteto.mobile.hhjz.table.LastBinLog;
import com.ralteto.mobile.hhjz.table.Record;
import com.ralteto.mobile.hhjz.table.RecordImage;
import com.ralteto.mobile.hhjz.table.UStar;
import com.ralteto.mobile.hhjz.ui.common.ChatActionHelper;
import com.ralteto.mobile.hhjz.ui.contact.bean.ChatMiniGameWrapper;
import com.ralteto.mobile.hhjz.ui.contact.bean.Emoticons;
import com.ralteto.mobile.hhjz.ui.contact.bean.UnlockIntimacyProject;
import com.ralteto.mobile.hhjz.ui.contact.utils.PowerDialogHelper;
import com.ralteto.mobile.hhjz.ui.login.bean.DataResult;
import com.ralteto.mobile.hhjz.ui.mine.bean.DotEntity;
import com.ralteto.mobile.hhjz.ui.mine.presenter.DataManagerPresenter;
import com.ralteto.mobile.hhjz.ui.record.bean.MultiItemWrapper;
import com.ralteto.mobile.hhjz.ui.record.bean.PowerLeft;
import com.ralteto.mobile.hhjz.ui.record.bean.QnReply;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordMoneyV2;
import com.ralteto.mobile.hhjz.ui.record.bean.RecordTime;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacket;
import com.ralteto.mobile.hhjz.ui.record.bean.RedPacketOpen;
import com.ralteto.mobile.hhjz.ui.record.contract.RecordsContract;
import com.ralteto.mobile.hhjz.ui.train.bean.EditChatLogParam;
import com.ralteto.mobile.hhjz.utils.NetworkUtils;
import com.ralteto.mobile.hhjz.utils.FileNameUtil;
import com.ralteto.mobile.hhjz.utils.ResultUtils;
import com.ralteto.mobile.hhjz.utils.OnlineConfig;
import com.ralteto.mobile.hhjz.utils.DownloadClient;
import com.ralteto.mobile.hhjz.utils.DateUtils2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function7;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RecordsPresenter extends MvpBasePresenter<RecordsContract.RecordsView>
		implements RecordsContract.IPresenter {
	/**
	 * Repositories come from HelperRegistry once, when the presenter is built, and all methods
	 * share them.
	 */
	private RecordRepository recordRepo = HelperRegistry.getRecordRepository();
	private ChatLogHelper chatLogRepo = HelperRegistry.getChatLogHelper();
	private RecordImageRepository recordImageRepo = HelperRegistry.getRecordImageRepository();
	private final AccountRepository accountRepo = HelperRegistry.getAccountRepository();
	private final BinLogController binLogRepo = HelperRegistry.getBinLogController();
	private InteractionRepository interactionRepo = HelperRegistry.getInteractionRepository();
	/**
	 * Gets the same view as this presenter; it handles export after a successful push in loadMore
	 * and restore in syncRecords.
	 */
	private DataManagerPresenter dataManager;

	/**
	 * Caps the rows asked of each source in loadRecordsPage and also caps the merged page, so one
	 * page shows at most 30 items plus time headers.
	 */
	public static final int PAGE_SIZE = 30;

	/**
	 * Format strings with positional arguments; an entry without %2$s ignores the second argument
	 * passed to String.format.
	 */
	public String[] replyTextsFirst = {"%1$s给你留了言：%2$s我有任务要离开一会儿，等我回来",
			"%1$s给你留了言：%2$s我出去吃个饭", "%1$s给你留了言：一会儿我开会，你好好吃饭", "%1$s给你留了言：一会儿上飞机了，晚点找你"};
	public String[] replyTextsSecond = {"%1$s给你留了言：%2$s我出去买个菜啊", "%1$s给你留了言：%2$s我去跳个广场舞啊",
			"%1$s给你留了言：啊呀，隔壁老刘买了条狗崽子，我去看看"};


	public RecordsPresenter(Context context) {
		// The context is used only to build the DataManagerPresenter.
		dataManager = new DataManagerPresenter(context);
	}

	@Override
	public void attachView(RecordsContract.RecordsView view) {
		super.attachView(view);
		// Attaching dataManager here lets its results reach the same view; detachView undoes both
		// in the same order.
		dataManager.attachView(view);
	}

	@Override
	public void loadRecords(){
		// Without a logged-in user there is no user id, so nothing is queried.
		if (!CurrentUser.isLoggedIn()) return;
		LogUtils.logDebug("RecordListFragment", "getCurMonthIncome");
		// Month bounds come from DateUtils2, so the totals cover the current calendar month.
		long start = DateUtils2.getMonthStartTime();
		long end = DateUtils2.getMonthEndTime();
		loadRecordsByDate(CurrentUser.getUserId(), start, end);
	}

	public void refreshRedPackets() {
		// Type 3 sends a successful push to showBatchResult in dispatchPushResult; a null item
		// skips the sync-flag update after a failed push.
		updateRecord(null,3);
	}

	@Override
	public void loadRecordsRange(boolean isRefresh, long minTimestamp, long maxTimestamp) {
		// Builds the list inside Observable.create, so the three database reads run on the
		// scheduler chosen by applySchedulers rather than on the caller's thread.
		Observable.create(new ObservableOnSubscribe<MultiItemWrapper>() {
			@Override
			public void subscribe(ObservableEmitter<MultiItemWrapper> emitter) throws Exception {
				int userId = CurrentUser.getUserId();
			    emitter.onNext(queryMultiItems(userId, minTimestamp, maxTimestamp));
			}
		}).map(new Function<MultiItemWrapper, MultiItemWrapper>() {
			@Override
			public MultiItemWrapper apply(MultiItemWrapper multiItemWrapper) throws Exception {
				// Headers go into a copy, so the loop below can keep reading the original list by
				// index without its positions shifting.
				List<MultiItem> multiItems = new ArrayList<>();
				multiItems.addAll(multiItemWrapper.multiItems);
				// 第一条及相隔超过一小时的记录前插入时间项
				for (int i = 0; i < multiItemWrapper.multiItems.size(); i++) {
					// The first item always gets a header carrying its own time, so a non-empty
					// list starts with a time label.
					if (i == 0) {
						RecordTime item = new RecordTime();
						item.time = multiItemWrapper.multiItems.get(0).getTime();
						multiItems.add(0, item);
					} else {
						MultiItem previous = multiItemWrapper.multiItems.get(i - 1);
						MultiItem current = multiItemWrapper.multiItems.get(i);
						long previousTime = previous.getTime();
						long currentTime = current.getTime();
						// The gap must be strictly more than 3,600,000 ms: items at 10:00:00 and
						// 11:00:01 get a header between them, items exactly one hour apart do not.
						if ((currentTime - previousTime) > (60 * 60 * 1000)) {
							RecordTime item = new RecordTime();
							item.time = currentTime;
							// Index i in the copy only roughly places the header; it always lands
							// before the current item, and the stable sort below keeps it in front
							// of items with the same time.
							multiItems.add(i, item);
						}
					}
				}
				// 排序
				Collections.sort(multiItems, new Comparator<MultiItem>() {
					@Override
					public int compare(MultiItem o1, MultiItem o2) {
						// Orders by ascending time, the same result as Long.compare on the two
						// times.
						if (o1.getTime() > o2.getTime()) {
							return 1;
						} else if (o1.getTime() == o2.getTime()) {
							return 0;
						} else {
							return -1;
						}
					}
				});
				multiItemWrapper.multiItems = multiItems;
				return multiItemWrapper;
			}
		}).compose(RxSchedulers.<MultiItemWrapper>applySchedulers()).subscribe(new ResultObserver<MultiItemWrapper>() {
			@Override
			protected void onFailure(String error) {
				if (isViewAttached()) {
					// Load errors reach the view through showImageUrl.
					getView().showImageUrl(error);
				}
			}

			@Override
			protected void onSuccess(MultiItemWrapper data) {
				if (isViewAttached()) {
					getView().showItems(isRefresh, data);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				// Registers the subscription with the base presenter alongside every other chain
				// in this class.
				addDisposable(d);
			}
		});
	}

	/**
	 * Subscription of the newest month-total query, kept so the next call can dispose it.
	 */
	private Disposable monthMoney;

	@Override
	public void loadRecordsByDate(int userId, long minTimestamp, long maxTimestamp) {
		recordRepo.observeRecordMoneyV2(userId, minTimestamp, maxTimestamp)
				.map(new Function<RecordMoneyV2, RecordMoneyV2>() {
					@Override
					public RecordMoneyV2 apply(RecordMoneyV2 recordMoneyV2) throws Exception {
						// The currency symbol is looked up from the current user's chosen currency
						// when the totals arrive, not stored with them.
						recordMoneyV2.symbol = HelperRegistry.getCurrencyRepository().getSymbolByKey(CurrentUser.getCurrentUser().getCurrent_currency());
						return recordMoneyV2;
					}
				}).compose(RxSchedulers.<RecordMoneyV2>applySchedulers()).subscribe(new ResultObserver<RecordMoneyV2>() {
			@Override
			protected void onFailure(String error) {
				// A failure is only logged, and the view keeps whatever totals it showed before.
				LogUtils.logDebug("RecordsPresenter", "getCurrentMonthIncome onFailure:" + error);
			}

			@Override
			protected void onSuccess(RecordMoneyV2 data) {
				if (isViewAttached()) {
					getView().showMoney(data);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
				// the latest sums win: an earlier query still running would show the totals from before
				if (monthMoney != null) monthMoney.dispose();
				monthMoney = d;
			}
		});
	}

	@Override
	public void refreshRecords() {
		if (!CurrentUser.isLoggedIn()){
			return;
		}
		// Enables the view only when the logged-in user has at least one record.
		recordRepo.observeHasRecords(CurrentUser.getUserId())
				.compose(RxSchedulers.<Boolean>applySchedulers()).subscribe(new ResultObserver<Boolean>() {

					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
						addDisposable(d);
					}

					@Override
					protected void onFailure(String error) {
						LogUtils.logDebug("RecordsPresenter", "isShowRecordGuideImage fail");
					}

					@Override
					protected void onSuccess(Boolean result) {
						if (isViewAttached()) {
							getView().setEnabled(result);
						}
					}
				});
	}

	@Override
	public void loadMore() {
		// Pushes every pending change first; data is exported only after the push succeeds, and a
		// failure only shows its message.
		PushManager.getInstance().push("all", new PushCallback() {
			@Override
			public void onPushSuccess(List<PushResultWrapper> items) {
				dataManager.exportData();
			}

			@Override
			public void onPushFail(String error) {
				if (isViewAttached()) {
					getView().showMessage(error);
				}
			}
		});
	}

	public void updateChatLog(ChatLog chatLog) {
        // Fire-and-forget insert with no observer, so an error here is not reported and the
        // subscription is not registered.
        HelperRegistry.getChatLogHelper().insertChatLogAsync(chatLog).compose(RxSchedulers.applySchedulers()).subscribe();
    }

	@Override
	public void updateRecord(RecordMulti item, int type) {
		// Pushes every pending change. On success, type picks the view callback and the results
		// update sync flags; on failure the view gets the error and the item is flagged 1.
		PushManager.getInstance().push("all", new PushCallback() {
			@Override
			public void onPushSuccess(List<PushResultWrapper> items) {
				LogUtils.logDebug("RecordsPresenter1","onPushSuccess");
				dispatchPushResult(item,type,items);
			}

			@Override
			public void onPushFail(String error) {
				LogUtils.logDebug("RecordsPresenter1","onPushFail:"+error);
				if (isViewAttached()){
					getView().updateRecordText(item,type,error);
				}
				// The failed item is marked unsynced even when the view has detached.
				syncRecordMulti(item);
			}
		});
		// Pending images start uploading as soon as the push is started, without waiting for its
		// result.
		uploadPendingImages();
	}

	/**
	 * Turns a chosen question-and-answer option into a reply interaction for the target chat log,
	 * saves it, logs it to the bin log and shows it.
	 */
	public void replyQnChoice(ChatLog targetChatLog, QnReply.SubReply subReply) {
		Observable.create(new ObservableOnSubscribe<Interaction>() {
			@Override
			public void subscribe(ObservableEmitter<Interaction> emitter) throws Exception {
				String uuid = FileNameUtil.getDeviceId();
				Interaction interaction = new Interaction();
				interaction.uuid = uuid;
				interaction.user_id = targetChatLog.getUser_id();
				// The page is fixed at 1, the same value sendChatLog uses.
				interaction.setShow_page(1);
				interaction.setUser_star_autokid(targetChatLog.getUser_star_autokid().toString());
				interaction.type = Interaction.TYPE_REPLY_QN;
				interaction.setTarget_type(targetChatLog.getTarget_type());
				interaction.setNext_choose_id(subReply.next_choose_id);
				// Starts at 0, which is also the value syncPushResults writes after a successful
				// push; a failed push writes 1.
				interaction.is_synced = 0;
				interaction.target_id = targetChatLog.getChat_uuid();
				interaction.reply_content_id = targetChatLog.getReply_content_id();
				interaction.content_type = Interaction.CONTENT_TYPE_INTERACT;
				RecordText recordText = new RecordText();
				recordText.text = subReply.text;
				// Only the option's text is stored, wrapped in a RecordText JSON object.
				interaction.content = JsonUtils.toJson(recordText);
				// One clock reading feeds both fields: create_time keeps milliseconds, while mtime
				// and ctime are converted to seconds.
				long time = System.currentTimeMillis();
				interaction.create_time = time;
				interaction.mtime = DateUtils2.millisToSeconds(time);
				interaction.ctime = DateUtils2.millisToSeconds(time);
				emitter.onNext(interaction);
			}
		}).flatMap(new Function<Interaction, ObservableSource<Interaction>>() {
			@Override
			public ObservableSource<Interaction> apply(Interaction interaction) throws Exception {
				return interactionRepo.saveInteraction(interaction);
			}
		}).doOnNext(new Consumer<Interaction>() {
			@Override
			public void accept(Interaction interaction) throws Exception {
				// Runs before the observer gets the item, so the insert is in the bin log before
				// the view shows the reply.
				binLogRepo.recordInteractionChange(interaction,"insert");
			}
		}).compose(RxSchedulers.<Interaction>applySchedulers()).subscribe(new ResultObserver<Interaction>() {
			@Override
			protected void onFailure(String error) {
				ToastUtils.showText(error);
			}

			@Override
			protected void onSuccess(Interaction data) {
				if (isViewAttached()){
					getView().showInteraction(data);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}



	@Override
	public void checkUnlock() {
		// Asks the server for the clean mark only for a logged-in user.
		if (!CurrentUser.isLoggedIn()){
			LogUtils.logDebug("HomePresenter","isNeedCleanData 需要登录");
			return;
		}
		RetrofitManager.getInstance().getAuthApi().getCleanMark().
				compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<CleanData>() {
			@Override
			protected void onFailure(String error) {
				LogUtils.logError("HomePresenter", "isNeedCleanData error:" + error);
			}

			@Override
			protected void onSuccess(CleanData data) {
				LogUtils.logDebug("HomePresenter", "isNeedCleanData onSuccess:" + data.code);
				// Only code 500 shows the empty state; any other code is logged and leaves the
				// view as it is.
				if (data.code == 500) {
					if (isViewAttached()){
						getView().showEmpty();
					}
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}

	public void deleteChatLog(ChatLog chatLog) {
		// Writes the chat log through updateChatLogAsync, so any fields the caller changed, such
		// as the blacklist flag set in editChatLog, are saved.
		chatLogRepo.updateChatLogAsync(chatLog).compose(RxSchedulers.<Boolean>applySchedulers())
				.subscribe(new ResultObserver<Boolean>() {
					@Override
					protected void onFailure(String error) {
						LogUtils.logDebug("RecordsPresenter", "deleteChatLog onFailure:" + error);
					}

					@Override
					protected void onSuccess(Boolean data) {
						// The view hears about it only when the update reports true; false is
						// treated like no change.
						if (isViewAttached() && data) {
							getView().showChatLog(chatLog);
						}
					}

					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
						addDisposable(d);
					}
				});
	}

	@Override
	public void deleteChatLogs(List<ChatLog> chatLogs) {
		// Hands the whole list to insertChatLogsAsync; success is not passed on to the view, and
		// failure is only logged.
		chatLogRepo.insertChatLogsAsync(chatLogs)
				.compose(RxSchedulers.<Boolean>applySchedulers()).subscribe(new ResultObserver<Boolean>() {
			@Override
			protected void onFailure(String error) {
				LogUtils.logError("RecordsPresenter", "addNewChatLog error:" + error);
			}

			@Override
			protected void onSuccess(Boolean data) {
				isViewAttached();
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}


	@Override
	public void sendChatAction(String inputText, ChatLog targetChatLog, ImageView emoticonView, List<Boolean> complete) {
		// Passing null as the chat log lets the helper work from the input text and the target
		// alone.
		showEmoticonDialog(inputText, targetChatLog, null, emoticonView, complete);
	}

	public void showEmoticonDialog(String inputText, ChatLog targetChatLog,
									ChatLog chatLog, ImageView emoticonView,
									List<Boolean> complete) {

		// A new helper per call; its subscriptions are added to this presenter's set once the
		// action has started.
		ChatActionHelper chatActionHelper = new ChatActionHelper();
		chatActionHelper.sendChatAction(inputText, targetChatLog, chatLog,
				emoticonView, new ChatActionHelper.ChatActionListener() {
			@Override
			public void onSuccess(String inputText, ChatLog targetChatLog, ChatLog chatLog) {
				// The caller's list works as a shared counter: each finished action adds one
				// entry, whether it succeeded or failed.
				if (complete != null) {
					complete.add(true);
				}
				Log.d("HeartLog", "size:" + (complete != null ? complete.size() : 0));
				if (isViewAttached()){
					// The last flag is true once two or more actions have finished; two calls
					// sharing one list pass false and then true.
					getView().showChatPair(inputText,targetChatLog,chatLog,complete != null && complete.size() >= 2);
				}
			}

			@Override
			public void onFailure(String inputText, ChatLog targetChatLog, ChatLog chatLog) {
				if (complete != null) {
					complete.add(true);
				}
				Log.d("HeartLog", "size:" + (complete != null ? complete.size() : 0));
				if (isViewAttached()){
					getView().showChatPair(inputText,targetChatLog,chatLog,complete != null && complete.size() >= 2);
				}
			}
		});
		addAllDisposables(chatActionHelper.getDisposables());
	}


	@Override
	public void sendChatLog(final ChatLog targetChatLog, final String inputText, final String imagePath, List<UStar> uStarList, final Emoticons emoticons, final PowerLeft power) {
		String uuid = FileNameUtil.getDeviceId();
		boolean isEmoticon = emoticons != null;
		Interaction interaction = new Interaction();
		interaction.uuid = uuid;
		interaction.user_id = CurrentUser.getUserId();
		interaction.setShow_page(1);
		StringBuilder sb = new StringBuilder();
		// Joins the star autokids with commas, so ids 12 and 34 give "12,34" after the trailing
		// comma is removed; an empty list leaves an empty string.
		for (UStar uStar : uStarList) {
			sb.append(uStar.getAutokid().toString()).append(",");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.toString().length() - 1);
		}
		interaction.setStar_autokids(sb.toString());
		interaction.setUser_star_autokid(targetChatLog.getUser_star_autokid());
		interaction.setTarget_type(targetChatLog.getTarget_type());
		interaction.is_synced = 0;
		// An emoticon makes the emoji id the target and the type TYPE_INTERACT; any exception in
		// this block is logged and sending goes on with the fields already set.
		if (isEmoticon) {
			try {
				interaction.target_id = emoticons.emojiID;
				interaction.setEmoji_id(interaction.target_id);
				interaction.type = Interaction.TYPE_INTERACT;
			} catch (Exception e) {
				Log.d("RecordsPresenter", "eror:" + e.getMessage());
			}
		} else {
			// Plain text or an image replies to the target chat log itself, using its chat uuid.
			interaction.target_id = targetChatLog.getChat_uuid();
			interaction.type = Interaction.TYPE_REPLY_RECORD;
		}

		interaction.reply_content_id = targetChatLog.getReply_content_id();
		interaction.content_type = Interaction.CONTENT_TYPE_INTERACT;
		RecordText recordText = new RecordText();
		recordText.text = inputText;
		recordText.image = imagePath;
		// When the path can't be decoded, decodeFile returns null and the width and height stay
		// unset in the JSON.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (bitmap != null) {
			recordText.img_width = String.valueOf(bitmap.getWidth());
			recordText.img_height = String.valueOf(bitmap.getHeight());
		}
		interaction.content = JsonUtils.toJson(recordText);
		long time = System.currentTimeMillis();
		interaction.create_time = time;
		interaction.mtime = DateUtils2.millisToSeconds(time);
		interaction.ctime = DateUtils2.millisToSeconds(time);
		// The key is derived from the local path; it forms the remote URL and becomes the upload
		// key of the pending image row.
		final String imageKey = FileNameUtil.generateImageFileName(imagePath);
		// Only the clone is saved, with its image rewritten to the Qiniu domain plus RECORD_DIR
		// plus the key; the original keeps the local path, and that original is what the view
		// receives.
		Interaction cloneInteraction = interaction.clone();
		if (!TextUtils.isEmpty(imagePath)) {
			RecordText text = JsonUtils.fromJson(cloneInteraction.content, RecordText.class);
			text.image = OnlineConfig.getInstance().getQinNiuDomain() + Constants.RECORD_DIR + imageKey;
			cloneInteraction.content = JsonUtils.toJson(text);
		}
		interactionRepo.saveInteraction(cloneInteraction)
				.doOnNext(new Consumer<Interaction>() {
			@Override
			public void accept(Interaction interaction) throws Exception {
				binLogRepo.recordInteractionChange(interaction,"insert");
				if (!TextUtils.isEmpty(imagePath)) {
					// Queues the image for upload: deleteImage later uploads imagePath under
					// RECORD_DIR plus imageKey and then removes this row; tableName marks it as
					// belonging to an interaction.
					RecordImage image = new RecordImage();
					image.record_id = interaction.uuid;
					image.tableName = "interaction_reply_record";
					image.userId = CurrentUser.getUserId();
					image.imageKey = imageKey;
					image.imagePath = imagePath;
					recordRepo.saveRecordImage(image);
				}
				// Only a system interaction uses up one unit of power.
				if (interaction.isSystemInteract()) {
					PowerDialogHelper.consumePower(power, 1);
				}
			}
		}).compose(RxSchedulers.<Interaction>applySchedulers()).subscribe(new ResultObserver<Interaction>() {
			@Override
			protected void onFailure(String error) {
				ToastUtils.showText(error);
				LogUtils.logDebug("RecordsPresenter", "addChatLogCustomReply onFailure:" + error);
			}

			@Override
			protected void onSuccess(Interaction data) {
				if (isViewAttached()){
					getView().showInteraction(interaction);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}

	@Override
	public void loadPending() {
		// Watches dot type 9; a failure message is handed to showSuccess, not to an error
		// callback.
		HelperRegistry.getDotHelper().observeDot(9)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultObserver<DotEntity>() {
					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
						addDisposable(d);
					}

					@Override
					protected void onFailure(String error) {
						if (isViewAttached()) {
							getView().showSuccess(error);
						}
					}

					@Override
					protected void onSuccess(DotEntity data) {
						if (isViewAttached()) {
							getView().showDotDetail(data);
						}
					}
				});
	}



	/**
	 * Uploads a queued image, despite its name. It removes the queue row when the path is empty or
	 * the file is gone, and after a successful upload it stores the returned key and removes the
	 * row.
	 */
	@Override
	public void deleteImage(RecordImage image) {
		// The network is checked first, so while offline every image, even one whose file has
		// gone, stays queued for a later run.
		if (!NetworkUtils.isNetworkConnected(QnApplication.getInstance())){
			LogUtils.logError("RecordsPresenter", "uploadRecordImage 没有网络");
			return;
		}
		if (image == null) {
			return;
		}
		if (TextUtils.isEmpty(image.imagePath)) {
			recordRepo.observeDeleteRecordImage(image).compose(RxSchedulers.applySchedulers()).subscribe();
			return;
		}
		if (!new File(image.imagePath).exists()) {
			recordRepo.observeDeleteRecordImage(image).compose(RxSchedulers.applySchedulers()).subscribe();
			return;
		}
		QiniuUploader.getInstance().uploadFile(image.imagePath,
				Constants.RECORD_DIR + image.imageKey,
				new QiniuUploader.ResultCallback() {
					@Override
					public void fail(String note) {
						// A failed upload leaves the queue row in place, so the next
						// uploadPendingImages run tries again.
						LogUtils.logDebug("SyncService","uploadRecordImage fail");
					}

					@Override
					public void succeed(String key) {
						LogUtils.logDebug("RecordsPresenter", "uploadRecordImage success:" + key);
						if (isViewAttached()) {
							// The key is written to the image object only inside the attached
							// check; the stores below get the key directly from the callback.
							image.imageKey = key;
							getView().showImage(image);
						}
						// fromRecord picks whether the key goes to the record's image or to the
						// interaction's remark image, both looked up by record_id.
						if (image.fromRecord()) {
							recordRepo.observeUpdateRecordImage(image.record_id, key).compose(RxSchedulers.applySchedulers()).subscribe();
						} else {
							interactionRepo.updateRemarkImage(image.record_id, key).compose(RxSchedulers.applySchedulers()).subscribe();
						}
						// The queue row is deleted whatever the outcome of the two updates above,
						// because those updates are not awaited.
						recordRepo.observeDeleteRecordImage(image).compose(RxSchedulers.applySchedulers()).subscribe();
					}
				});
	}

	private void uploadPendingImages() {
		// Turns the user's queued image list into one item per image; each item goes through
		// deleteImage, which does its own network and file checks.
		recordImageRepo.observeImages(CurrentUser.getUserId())
				.flatMap(new Function<List<RecordImage>, ObservableSource<RecordImage>>() {
					@Override
					public ObservableSource<RecordImage> apply(List<RecordImage> recordImages) throws Exception {
						return Observable.fromIterable(recordImages);
					}
				}).compose(RxSchedulers.<RecordImage>applySchedulers()).subscribe(new ResultObserver<RecordImage>() {
			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}

			@Override
			protected void onFailure(String error) {
				LogUtils.logError("RecordsPresenter", "onFailure error:" + error);
			}

			@Override
			protected void onSuccess(final RecordImage recordImage) {
				deleteImage(recordImage);
			}
		});
	}

	/**
	 * The mini games' home, for the record page's game icon; a failure goes to showSuccess, which only logs it.
	 */
	public void loadGameHome() {
		RetrofitManager.getInstance().getAuthApi().getGameHome()
				.compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<ChatMiniGameWrapper>() {
			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}

			@Override
			protected void onSuccess(ChatMiniGameWrapper home) {
				if (isViewAttached()) {
					getView().showGameHome(home);
				}
			}

			@Override
			protected void onFailure(String error) {
				if (isViewAttached()) {
					getView().showSuccess(error);
				}
			}
		});
	}

	public void clickMyDot(int type,int entity_id) {
		// Reports the tapped tip to the server and saves the dot it returns; the subscription is
		// not registered with addDisposable.
		RetrofitManager.getInstance().getAuthApi().clickUserTips(type, entity_id)
				.compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<DotEntity>() {
			@Override
			protected void onFailure(String error) {
				Log.d("MineFragmentPresenter", "clickMyDot onFailure:" + error);
			}

			@Override
			protected void onSuccess(DotEntity data) {
				Log.d("MineFragmentPresenter", "clickMyDot onSuccess");
				HelperRegistry.getDotHelper().saveDot(data);
			}
		});
	}

	@Override
	public void openRedPacket(final ChatLog newChatLog, final RedPacketOpen redPacketOpen) {
		// Rewrites the red packet JSON in the chat log's value field: it is marked received, the
		// open result is attached, and the log is saved; the caller's ChatLog object is changed in
		// place.
		Observable.just(newChatLog).flatMap(new Function<ChatLog, ObservableSource<Boolean>>() {
			@Override
			public ObservableSource<Boolean> apply(ChatLog queryChatLog) throws Exception {
				RedPacket.Packet packet = JsonUtils.fromJson(queryChatLog.value, RedPacket.Packet.class);
				packet.isReceive = true;
				packet.redPacketOpen = redPacketOpen;
				queryChatLog.value = JsonUtils.toJson(packet);
				return chatLogRepo.updateChatLogAsync(queryChatLog);
			}
		}).compose(RxSchedulers.<Boolean>applySchedulers()).subscribe(new ResultObserver<Boolean>() {
			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}

			@Override
			protected void onFailure(String error) {
				LogUtils.logError("RecordsPresenter", "updateRedPacket onFailure:" + error);
			}

			@Override
			protected void onSuccess(Boolean data) {
				LogUtils.logError("RecordsPresenter", "updateRedPacket onSuccess:");
			}
		});
	}

	public void insertChatLog(ChatLog chatLog) {
		// Hands the log to deleteLongClickChatLog; the result is not observed.
		chatLogRepo.deleteLongClickChatLog(chatLog)
				.compose(RxSchedulers.applySchedulers()).subscribe();
	}

	@Override
	public void loadCategories() {
		// Same flow as loadPending but for dot type 10, with errors going to showError and results
		// to showDot.
		HelperRegistry.getDotHelper().observeDot(10)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new ResultObserver<DotEntity>() {

					@Override
					public void onSubscribe(Disposable d) {
						super.onSubscribe(d);
						addDisposable(d);
					}

					@Override
					protected void onFailure(String error) {
						if (isViewAttached()) {
							getView().showError(error);
						}
					}

					@Override
					protected void onSuccess(DotEntity data) {
						if (isViewAttached()) {
							getView().showDot(data);
						}
					}
				});
	}

	public void showPowerLeft(ChatLog chatLog, ImageView ivPopIcon) {
		// Fetches the star's remaining power and caches it before the observer runs; a failed call
		// shows the cached value for the same autokid instead.
		String user_star_autokid = chatLog.getUser_star_autokid();
		RetrofitManager.getInstance().getAuthApi().getPowerLeftV2(user_star_autokid)
				.doOnNext(new Consumer<HttpResult<PowerLeft>>() {
					@Override
					public void accept(HttpResult<PowerLeft> data) throws Exception {
						// Only a successful response with non-null data updates the cache, so a
						// bad response never replaces a good cached value.
						if (data.success) {
							PowerLeft left = data.data;
							if (left == null) {
								return;
							}
							HelperRegistry.getPowerLeftController().savePowerLeft(left);
						}
					}
				})
				.compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<PowerLeft>() {
			@Override
			protected void onFailure(String error) {
				// The cached value may be null when no fetch for this autokid has succeeded
				// before; the view gets it as it is.
				PowerLeft powerLeft = HelperRegistry.getPowerLeftController().getPowerLeft(user_star_autokid);
				if (isViewAttached()) {
					getView().showPowerLeft(chatLog, ivPopIcon, powerLeft);
				}
			}

			@Override
			protected void onSuccess(PowerLeft data) {
				if (isViewAttached()) {
					getView().showPowerLeft(chatLog, ivPopIcon, data);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}

	public void refreshPowerLeft(String user_star_autokid) {
		// Same fetch, cache and fallback as showPowerLeft, but the result goes to showPower with
		// no chat log or icon.
		RetrofitManager.getInstance().getAuthApi().getPowerLeftV2(user_star_autokid)
				.doOnNext(new Consumer<HttpResult<PowerLeft>>() {
					@Override
					public void accept(HttpResult<PowerLeft> data) throws Exception {
						if (data.success) {
							PowerLeft left = data.data;
							if (left == null) {
								return;
							}
							HelperRegistry.getPowerLeftController().savePowerLeft(left);
						}
					}
				})
				.compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<PowerLeft>() {
			@Override
			protected void onFailure(String error) {
				PowerLeft powerLeft = HelperRegistry.getPowerLeftController().getPowerLeft(user_star_autokid);
				if (isViewAttached()) {
					getView().showPower(powerLeft);
				}
			}

			@Override
			protected void onSuccess(PowerLeft data) {
				if (isViewAttached()) {
					getView().showPower(data);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}

	public boolean isRobotChatLogEmpty() {
		// Returns true only when no last-binlog rows exist for robot_chat_log; any row at all,
		// whatever its last_binlog_id, leads to false.
		List<LastBinLog> results = HelperRegistry.getLastBinLogController().getLastBinLogList(CurrentUser.getUserId(), "robot_chat_log");
		if (results == null || results.size() == 0) {
			return true;
		}
		for (LastBinLog last : results) {
			if (last != null && last.last_binlog_id > 0) {
				break;
			}
		}
		return false;
	}


	public void refreshByType(int type) {
		// Pushes everything, with type choosing the view callback used on success.
		updateRecord(null,type);
	}

	public void markChatLogDeleted(ChatLog chatLog) {
		// Soft delete: the row is kept with dtime set in seconds, and the insert runs on the
		// caller's thread.
		chatLog.setDtime(DateUtils2.getCurrentSeconds());
		chatLogRepo.insertChatLog(chatLog);
	}

	public void updateRedPacket(final ChatLog chatLog) {
		// Saves the changed red packet chat log, logs it as an update, then pushes with type 3 so
		// the view gets the batch result.
		chatLogRepo.updateChatLogAsync(chatLog)
				.doOnNext(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						binLogRepo.recordChatLogChange(chatLog,"update");
					}
				})
				.compose(RxSchedulers.<Boolean>applySchedulers()).subscribe(new ResultObserver<Boolean>() {
			@Override
			protected void onFailure(String error) {
				LogUtils.logError("RecordsPresenter", "updateRedPacket onFailure:" + error);
			}

			@Override
			protected void onSuccess(Boolean data) {
				refreshByType(3);
				LogUtils.logError("RecordsPresenter", "updateRedPacket onSuccess:");
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});

	}

	@Override
	public void clearRecords() {
		// Deletes the chat logs picked by deleteSystemDowntimeType1Logs, with the result
		// unobserved.
		chatLogRepo.deleteSystemDowntimeType1Logs()
				.compose(RxSchedulers.applySchedulers()).subscribe();
	}

	@Override
	public void syncRecords() {
		// Hands over to dataManager, which shares this view.
		dataManager.restoreData();
	}

	//更新UStar信息
	public void updateStarInfo(final UStar uStar) {
		// Sends the star's editable fields as strings; a missing head image is sent as an empty
		// string rather than left out.
		Map<String, String> map = new HashMap<>();
		map.put("autokid", String.valueOf(uStar.getAutokid()));
		map.put("role_id", String.valueOf(uStar.getRole_id()));
		String headImg = TextUtils.isEmpty(uStar.getHeadImg()) ? "" : uStar.getHeadImg();
		map.put("headimg", headImg);
		map.put("star_nick", uStar.getStar_nick());
		map.put("self_nick", uStar.getSelf_nick());
		map.put("on_line", String.valueOf(uStar.getOn_line()));
		map.put("is_friend", String.valueOf(uStar.getIs_friend()));
		RetrofitManager.getInstance().getAuthApi().updateUserStars(map)
				.doOnNext(new Consumer<HttpResult<DataResult>>() {
					@Override
					public void accept(HttpResult<DataResult> o) throws Exception {
						// Local state changes only when both the response and its DataResult
						// report success; the user's chat group name takes the star nick and the
						// star row is stored before the observer runs.
						if (o.success) {
							if (o.data == null) return;
							if (o.data.isSuccess()) {
								//保存用户提交的用户信息数据到本地
								User user = CurrentUser.getCurrentUser();
								user.setChat_group_name(uStar.getStar_nick());
								CurrentUser.saveUser(user);
								//更新用户本地偶像数据
								HelperRegistry.getUStarRepository().insertStar(uStar);
							}
						}
					}
				})
				.compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<DataResult>() {
			@Override
			protected void onFailure(String error) {
				ToastUtils.show(error);
				LogUtils.logDebug("updateUStar", "onFailure:" + error);
			}

			@Override
			protected void onSuccess(DataResult data) {
				if (data == null) return;
				// A response marked unsuccessful shows its message instead of updating the view or
				// posting the event.
				if (data.isSuccess()) {
					if (isViewAttached()) {
						getView().updateNameText(uStar.getStar_nick());
					}
					//更新事件总线数据
					EventBusHelper.post(new UStarResultEvent(uStar, data, false));
				} else {
					ToastUtils.show(data.getMessage());
				}

			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}


	@Override
	public void editChatLog(ChatLog chatLog, EditChatLogParam param) {
		// Marks the chat log on the server, but both outcomes below make the same local change, so
		// the local edit happens whether or not the server call succeeds.
		RetrofitManager.getInstance().getAuthApi().markHate(chatLog.getBatch_id(), chatLog.getUuid()).compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<DataResult>() {
			@Override
			protected void onFailure(String error) {
				// For the blacklist action the log is flagged and written through deleteChatLog,
				// which also updates the view when that write reports true.
				if ("blacklist".equals(param.action)) {
					chatLog.setBlacklist(1);
					deleteChatLog(chatLog);
				}
				if (isViewAttached()) {
					getView().showChatText(param.action, chatLog);
				}
				// Writes the log a second time through the chat log helper, with the result
				// unobserved.
				HelperRegistry.getChatLogHelper().updateChatLogAsync(chatLog).compose(RxSchedulers.applySchedulers()).subscribe();
				LogUtils.logDebug("blackChatLog", "error:" + error);
			}

			@Override
			protected void onSuccess(DataResult data) {
				if ("blacklist".equals(param.action)) {
					chatLog.setBlacklist(1);
					deleteChatLog(chatLog);
				}
				if (isViewAttached()) {
					getView().showChatText(param.action, chatLog);
				}
				HelperRegistry.getChatLogHelper().updateChatLogAsync(chatLog).compose(RxSchedulers.applySchedulers()).subscribe();
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}

	public void updateUserInfo(final String name) {
		// The current user object gets the new name at once, but it is saved locally only after
		// the server accepts the update.
		User user = CurrentUser.getCurrentUser();
		user.setChat_group_name(name);
		// Every profile field is sent with the new group name; fields read as null go into the map
		// as null.
		Map<String, String> map = new HashMap<>();
		map.put("headimage", user.getHeadimage());
		map.put("nick", user.getNick());
		map.put("gender", String.valueOf(user.getGender()));
		map.put("province", user.getProvince());
		map.put("city", user.getCity());
		map.put("location", user.getLocation());
		map.put("birthday", user.getBirthday());
		map.put("theyear", user.getTheyear());
		map.put("themonth", user.getThemonth());
		map.put("theday", user.getTheday());
		map.put("budget", String.valueOf(user.getBudget()));
		map.put("identity", String.valueOf(user.getIdentity()));
		map.put("show_star_autokid", String.valueOf(user.getShow_star_autokid()));
		map.put("chat_group_name", user.getChat_group_name());
		RetrofitManager.getInstance().getAuthApi().updateUserInfoMap(map).compose(RxSchedulers.applySchedulers()).subscribe(new HttpResultCallback<DataResult>() {
			@Override
			protected void onFailure(String error) {
				ToastUtils.show(error);
				LogUtils.logDebug("RecordsPresenter", "onFailure:" + error);
			}

			@Override
			protected void onSuccess(DataResult data) {
				if (isViewAttached()) {
					getView().updateNameText(name);
				}
				CurrentUser.saveUser(user);
				LogUtils.logDebug("RecordsPresenter", "onSuccess");
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}

	private MultiItemWrapper queryMultiItems(int userId, long minTimestamp, long maxTimestamp) {
		// Runs synchronously, so it must be called off the main thread, as loadRecordsRange does
		// inside Observable.create.
		List<Record> records = recordRepo.loadRecordsInRange(userId,minTimestamp,maxTimestamp,1);
		List<ChatLog> chatLogs = chatLogRepo.getChatLogsInTimeRange(userId, minTimestamp, maxTimestamp);
		List<Interaction> interactions = interactionRepo.findInTimeRange(userId, minTimestamp, maxTimestamp);
		return mergeMultiItems(records, chatLogs, interactions, minTimestamp, maxTimestamp);
	}

	/**
	 * Joins the three lists, with duplicate chat logs removed, in ascending time; startTime is the
	 * query's lower bound, not the earliest item's time.
	 */
	private MultiItemWrapper mergeMultiItems(List<Record> records, List<ChatLog> chatLogs, List<Interaction> interactions, long minTimestamp, long maxTimestamp) {
		List<MultiItem> items = new ArrayList<>();
		items.addAll(records);
		items.addAll(removeDuplicateChatLogs(chatLogs));
		items.addAll(interactions);
		// 排序
		Collections.sort(items, new Comparator<MultiItem>() {
			@Override
			public int compare(MultiItem o1, MultiItem o2) {
				if (o1.getTime() > o2.getTime()) {
					return 1;
				} else if (o1.getTime() == o2.getTime()) {
					return 0;
				} else {
					return -1;
				}
			}
		});
		MultiItemWrapper wrapper = new MultiItemWrapper();
		wrapper.multiItems = items;
		wrapper.startTime = minTimestamp;
		return wrapper;
	}

	/**
	 * Keeps the first of each set of equal chat logs as ChatLog.equals decides, preserving order;
	 * the contains check makes this quadratic in the list size.
	 */
	private List<ChatLog> removeDuplicateChatLogs(List<ChatLog> chatLogs) {
		// A null or empty input is returned as the same object, not as a new list.
		if (chatLogs == null || chatLogs.size() == 0) {
			return chatLogs;
		}
		List<ChatLog> list = new ArrayList<>();
		for (ChatLog chatLog : chatLogs) {
			if (!list.contains(chatLog)) {
				list.add(chatLog);
			}
		}
		return list;
	}

	public void loadRecordsPage(final boolean isRefresh, final long timestamp) {
		// Loads one page of the merged timeline: up to PAGE_SIZE rows from each source around
		// timestamp, merged, trimmed and given time headers.
		Observable.create(new ObservableOnSubscribe<MultiItemWrapper>() {
			@Override
			public void subscribe(ObservableEmitter<MultiItemWrapper> emitter) throws Exception {
				long start = System.currentTimeMillis();
				int userId = CurrentUser.getUserId();
				List<Record> records = recordRepo.getRecordsByPage(userId, timestamp, PAGE_SIZE, 1);
				List<ChatLog> chatLogs = chatLogRepo.getChatLogsByLimit(userId, timestamp, PAGE_SIZE, 1);
				List<Interaction> interactions = interactionRepo.loadOlderPage(userId, timestamp, PAGE_SIZE, 1);
				List<MultiItem> items = new ArrayList<>();
				items.addAll(records);
				items.addAll(removeDuplicateChatLogs(chatLogs));
				items.addAll(interactions);
				// 按时间从大到小排序
				Collections.sort(items, new Comparator<MultiItem>() {
					@Override
					public int compare(MultiItem o1, MultiItem o2) {
						if (o2.getTime() > o1.getTime()) {
							return 1;
						} else if (o1.getTime() == o2.getTime()) {
							return 0;
						} else {
							return -1;
						}
					}
				});
				// With three sources up to 90 rows can arrive; for example 30 of each become the
				// 30 newest.
				if (items.size() >= PAGE_SIZE) {
					items = new ArrayList<MultiItem>(items.subList(0, PAGE_SIZE));
				}
				// 按时间从小到大排序
				Collections.sort(items, new Comparator<MultiItem>() {
					@Override
					public int compare(MultiItem o1, MultiItem o2) {
						if (o1.getTime() > o2.getTime()) {
							return 1;
						} else if (o1.getTime() == o2.getTime()) {
							return 0;
						} else {
							return -1;
						}
					}
				});
				// Same header pass as in loadRecordsRange, working from the trimmed list.
				List<MultiItem> multiItems = new ArrayList<>(items);

				// 第一条及相隔超过一小时的记录前插入时间项
				for (int i = 0; i < items.size(); i++) {
					if (i == 0) {
						RecordTime item = new RecordTime();
						item.time = items.get(0).getTime();
						multiItems.add(0, item);
					} else {
						MultiItem previous = items.get(i - 1);
						MultiItem current = items.get(i);
						long previousTime = previous.getTime();
						long currentTime = current.getTime();
						if ((currentTime - previousTime) > (60 * 60 * 1000)) {
							RecordTime item = new RecordTime();
							item.time = currentTime;
							multiItems.add(i, item);
						}
					}
				}
				Collections.sort(multiItems, new Comparator<MultiItem>() {
					@Override
					public int compare(MultiItem o1, MultiItem o2) {
						if (o1.getTime() > o2.getTime()) {
							return 1;
						} else if (o1.getTime() == o2.getTime()) {
							return 0;
						} else {
							return -1;
						}
					}
				});

				MultiItemWrapper data = new MultiItemWrapper();
				data.multiItems = multiItems;
				// After sorting, the first entry is the header of the oldest item and has that
				// item's time; an empty page falls back to the requested timestamp.
				data.startTime = multiItems.size() > 0 ? multiItems.get(0).getTime() : timestamp;
				Log.d("ChatLogsByTimeV2", "time1:" + (System.currentTimeMillis() - start));
				emitter.onNext(data);
			}
		}).compose(RxSchedulers.<MultiItemWrapper>applySchedulers()).subscribe(new ResultObserver<MultiItemWrapper>() {
			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}

			@Override
			protected void onFailure(String error) {
				if (isViewAttached()){
					getView().showImageUrl(error);
				}
			}

			@Override
			protected void onSuccess(MultiItemWrapper data) {
				if (isViewAttached()){
					getView().showItems(isRefresh,data);
				}
			}


		});
	}

	@Override
	public void selectItem(MultiItem item) {
		if (item instanceof ChatLog) {
			ChatLog chatLog = (ChatLog) item;
			chatLog.mtime = chatLog.dtime = DateUtils2.getCurrentSeconds();
			deleteChatLogLocal(chatLog);
		} else if (item instanceof Record) {
			Record record = (Record) item;
			record.mtime = record.dtime = DateUtils2.getCurrentSeconds();
			deleteRecord(record);
		} else {
			// Anything that is neither a ChatLog nor a Record is cast to Interaction, so other
			// MultiItem types would throw here.
			Interaction interaction = (Interaction) item;
			// Interactions get their seconds from millisToSeconds on one clock reading, so dtime
			// and mtime match.
			long now = System.currentTimeMillis();
			interaction.dtime = DateUtils2.millisToSeconds(now);
			interaction.mtime = DateUtils2.millisToSeconds(now);
			deleteInteraction(interaction);
		}
	}

	private void deleteInteraction(Interaction interaction) {
		// Saves the interaction with its new dtime, records a bin-log update and shows the saved
		// result.
		interactionRepo.saveInteraction(interaction)
				.doOnNext(new Consumer<Interaction>() {
					@Override
					public void accept(Interaction interaction) throws Exception {
						binLogRepo.recordInteractionChange(interaction,"update");
					}
				})
				.compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<Interaction>() {
			@Override
			protected void onFailure(String error) {
				LogUtils.logDebug("RecordsPresenter","deleteInteraction onFailure:" + error);
			}

			@Override
			protected void onSuccess(Interaction data) {
				if (isViewAttached()){
					getView().showInteractionDetail(data);
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}


	/**
	 * Gathers the chat logs returned for record-type push results; a null list gives null, and no
	 * matches give an empty list.
	 */
	public List<ChatLog> getPushedChatLogs(List<PushResultWrapper> wrappers) {
		if (wrappers == null) {
			return null;
		}
		List<ChatLog> result = new ArrayList<>();
		for (PushResultWrapper wrapper : wrappers) {
			if (!wrapper.isRecordMulti()) {
				continue;
			}
			if (ResultUtils.isNotNull(wrapper.response)) {
				result.addAll(wrapper.response);
			}
		}
		return result;
	}

	private void deleteRecord(final Record item) {
		// Saves the soft-deleted record; only when the save reports true are the record, its
		// account and its chat logs written to the bin log.
		recordRepo.observeSaveRecord(item)
				.flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
					@Override
					public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							binLogRepo.recordRecordChange(item,"update");
							// The account is reloaded with its balance so the bin log holds the
							// balance left after this record's removal.
							Account account = accountRepo.getAccountWithBalance(item.getUser_id(), item.getAccount_id());
							binLogRepo.recordAccountChange(account,"update");
							// Chat logs tied to the record's uuid are soft-deleted too, and their
							// bin-log entries are saved in one batch.
							List<ChatLog> chatLogs = chatLogRepo.markChatLogsDeleted(item.getUser_id(), item.uuid);
							// Raw list because the entries come from createChatLogBinLog.
							List binLogs = new ArrayList<>();
							for (ChatLog chatLog : chatLogs) {
								binLogs.add(binLogRepo.createChatLogBinLog(chatLog,"update"));
							}
							binLogRepo.saveBinLogs(binLogs);
							return Observable.just(true);
						}
						return Observable.just(false);
					}
				})
				.compose(RxSchedulers.<Boolean>applySchedulers()).subscribe(new ResultObserver<Boolean>() {
			@Override
			protected void onFailure(String error) {
				ToastUtils.show(error);
			}

			@Override
			protected void onSuccess(Boolean data) {
				if (isViewAttached()){
					if (data) {
						getView().showRecordItem(item);
					}
				}
			}

			@Override
			public void onSubscribe(Disposable d) {
				super.onSubscribe(d);
				addDisposable(d);
			}
		});
	}

	private void deleteChatLogLocal(final ChatLog chatLog) {
		// Without a logged-in user nothing is stored; the view is only told that the log is gone.
		if (!CurrentUser.isLoggedIn()) {
			if (isViewAttached()) {
				getView().onChatLogDeleted(chatLog);
			}
		} else {
			chatLogRepo.updateChatLogAsync(chatLog)
					.doOnNext(new Consumer<Boolean>() {
						@Override
						public void accept(Boolean aBoolean) throws Exception {
							// A log with no uuid is still saved but gets no bin-log entry.
							if (chatLog.uuid != null) {
								binLogRepo.recordChatLogChange(chatLog,"update");
							}
						}
					}).compose(RxSchedulers.<Boolean>applySchedulers()).subscribe(new ResultObserver<Boolean>() {
				@Override
				protected void onFailure(String error) {
					LogUtils.logDebug("RecordsPresenter", "deleteChatLog onFailure:" + error);
				}

				@Override
				protected void onSuccess(Boolean data) {
					if (isViewAttached() && data) {
						getView().onChatLogDeleted(chatLog);
					}
				}

				@Override
				public void onSubscribe(Disposable d) {
					super.onSubscribe(d);
					addDisposable(d);
				}
			});
		}
	}

	@Override
	public void detachView() {
		super.detachView();
		// Detaches in the same order as attachView attached.
		dataManager.detachView();
	}

	public void pushThenLoadAll(){
		// Local data is cleared and reloaded only when the push succeeded; a failed push keeps it
		// and shows it as it is.
		PushManager.getInstance().push("all", new PushCallback() {
			@Override
			public void onPushSuccess(List<PushResultWrapper> items) {
				zipLoadAll();
			}

			@Override
			public void onPushFail(String error) {
				if (isViewAttached()) {
					getView().showPending();
				}
			}
		});
	}

	private void zipLoadAll(){
		// Clears seven kinds of the user's local data at once; zip emits only after every source
		// has emitted, and any error goes to the toast.
		addDisposable(Observable.zip(
				HelperRegistry.getRecordRepository().observeDeleteRecordsByUser(CurrentUser.getUserId()),
				HelperRegistry.getInteractionRepository().deleteShownByUserAsync(CurrentUser.getUserId()),
				HelperRegistry.getAccountRepository().deleteAccountsAsync(CurrentUser.getUserId()),
				Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Category deletion has no observable of its own, so it is wrapped in one that
                // emits true after the synchronous call.
                HelperRegistry.getCategoryController().deleteAllCategories();
                emitter.onNext(true);
            }
        }),
				HelperRegistry.getRecordImageRepository().observeDeleteByUser(CurrentUser.getUserId()),
				HelperRegistry.getChatLogHelper().deleteChatLogsByUser(CurrentUser.getUserId()),
				HelperRegistry.getLastBinLogController().clearLastBinLogs(CurrentUser.getUserId()),
				new Function7<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean>() {
					@Override
					public Boolean apply(Boolean record, Boolean interaction, Boolean account, Boolean categories, Boolean image, Boolean chatLog, Boolean lastBinlogId) throws Exception {
						// True only when all seven report true, but the consumer below ignores the
						// value and shows the pending state either way.
						return record && interaction && account && image && chatLog && lastBinlogId && categories;
					}
				}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				if (isViewAttached()){
					getView().showPending();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				ToastUtils.show(throwable.getMessage());
			}
		}));
	}

	private void dispatchPushResult(RecordMulti item, int type, List<PushResultWrapper> items){
		// Types 0 to 3 each pick one view callback; any other type shows nothing, but the unlock
		// check and sync updates still run.
		if (isViewAttached()) {
			if (type == 0) {
				getView().showPushResults(item, items);
			} else if (type == 1) {
				getView().showPushResult(item, items);
			} else if (type == 2) {
				getView().showResults(item, items);
			} else if (type == 3) {
				getView().showBatchResult(item, items);
			}
		}
		// Both run even when the view has detached; the unlock popup itself still checks
		// isViewAttached.
		notifyInteractionUnlock(item, items);
		syncPushResults(items);
	}

	private void notifyInteractionUnlock(RecordMulti item, List<PushResultWrapper> items){
		// Only a TYPE_INTERACT interaction can unlock projects; records and replies skip this.
		if (item instanceof Interaction) {
			Interaction interaction = (Interaction) item;
			if (interaction.type == Interaction.TYPE_INTERACT) {
				List<UnlockIntimacyProject> unlockItems = getUnlockItems(items);
				if (isViewAttached()) {
					String user_star_autokid = interaction.getUser_star_autokid();
					// The star is looked up as a friend of the current user, and the result may be
					// null if none matches.
					UStar mStar = HelperRegistry.getUStarRepository().findFriendStar(user_star_autokid, CurrentUser.getUserId());
					getView().showUnlockProjects(mStar, unlockItems);
				}
			}
		}
	}

	private void syncPushResults(List<PushResultWrapper> items){
		if (items == null) {
			return;
		}
		// Only record-type results change flags: success writes 0 and failure 1, and isRecordTable
		// chooses which table is updated by the result's cid.
		for (PushResultWrapper wrapper : items) {
			if (wrapper.isRecordMulti()) {
				int is_synced = wrapper.isSuccess() ? 0 : 1;
				if (wrapper.isRecordTable()) {
					recordRepo.observeUpdateRecordSynced(CurrentUser.getUserId(), wrapper.cid, is_synced).compose(RxSchedulers.applySchedulers()).subscribe();
				} else {
					interactionRepo.updateSyncedAsync(CurrentUser.getUserId(), wrapper.cid, is_synced).compose(RxSchedulers.applySchedulers()).subscribe();
				}
			}
		}
	}

	private void syncRecordMulti(RecordMulti item){
		// After a failed push the item is flagged 1 in its own table; a null item, as sent by
		// refreshByType, is skipped.
		if (ResultUtils.isNotNull(item)) {
			if (item.isRecordType()) {
				recordRepo.observeUpdateRecordSynced(CurrentUser.getUserId(), item.getUUID(), 1).compose(RxSchedulers.applySchedulers()).subscribe();
			} else {
				interactionRepo.updateSyncedAsync(CurrentUser.getUserId(), item.getUUID(), 1).compose(RxSchedulers.applySchedulers()).subscribe();
			}
		}
	}

	public List<UnlockIntimacyProject> getUnlockItems(List<PushResultWrapper> items){
		// Never returns null; with no input it returns an empty list.
		List<UnlockIntimacyProject> unlockItems = new ArrayList<>();
		if (items == null){
			return unlockItems;
		}
		for (PushResultWrapper wrapper : items){
			// Only interaction-table results with intimacy info add unlock items.
			if (wrapper.intimacy_info != null && wrapper.isInteractionTable()){
				List<UnlockIntimacyProject> list = wrapper.intimacy_info.getUnlock_items();
				if (list != null && !list.isEmpty()){
					unlockItems.addAll(list);
				}
			}
		}
		// Removes items that don't ask for a popup, using the iterator so removal during the loop
		// is allowed.
		Iterator<UnlockIntimacyProject> iterator = unlockItems.iterator();
		while (iterator.hasNext()){
			UnlockIntimacyProject unlockIntimacyProject = iterator.next();
			if (!unlockIntimacyProject.needPopup()){
				iterator.remove();
			}
		}
		return unlockItems;
	}

	public void checkBirthday(Activity activity) {
		// Compares only the text after the first five characters of the stored birthday and
		// today's formatted date; for yyyy-MM-dd strings that leaves month and day.
		String birthday = CurrentUser.getCurrentUser().birthday;
		if (TextUtils.isEmpty(birthday)) {
			return;
		}
		String today = TimeUtils.formatDate(System.currentTimeMillis(), TimeUtils.datePattern);
		LogUtils.logDebug("birthday", "birthday:" + birthday + " today:" + today);

		// A string shorter than five characters makes substring throw; the catch logs it and skips
		// the check.
		try {
			String subBirth = birthday.substring(5);
			String subToday = today.substring(5);
			LogUtils.logDebug("birthday", "subBirth:" + subBirth + " subToday:" + subToday);
			if (subBirth.equals(subToday)) {
				// The shown flag is keyed by today's date plus user id in the "global"
				// preferences; this method only reads it.
				boolean isShowed = SpUtils.getByName("global").getBoolean(today + CurrentUser.getUserId());
				if (!isShowed) {
					showBirthdayVideo(activity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showBirthdayVideo(Activity activity) {
		// No configured video means nothing is shown.
		String birthdayUrl = OnlineConfig.getInstance().getRandomBirthdayVideo();
		if (birthdayUrl == null) {
			return;
		}
		LogUtils.logDebug("getBirthdayVideo", "birthdayUrl:" + birthdayUrl + " hashcode:" + birthdayUrl.hashCode());
		File cacheDir = AppFileUtils.getSubCacheDirectory(activity,"birthday");
		// The cache file is named after the URL's hashCode, so the same URL reuses one file and a
		// cached copy is shown without downloading.
		File file = new File(cacheDir, birthdayUrl.hashCode() + ".mp4");
		if (file.exists()) {
			getView().showWarning(file.getPath());
		} else {
			downloadBirthdayVideo(birthdayUrl, file.getPath());
		}
	}

	private void downloadBirthdayVideo(String url, final String filePath) {
		// Only completion reaches the view, with the downloaded path; start, progress and errors
		// do nothing.
		DownloadClient.getInstance().downloadFile(url, filePath, new DownloadClient.DownloadListener2() {
			@Override
			public void onStart() {

			}

			@Override
			public void onCompleted() {
				if (isViewAttached()){
					getView().showWarning(filePath);
				}
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onError(String error) {
			}
		});
	}
}
