/*
 * Builds SQLite query text over robot_chat_log for one UStar and runs it through the shared
 * database session. It finds the earliest and latest create_time of liked (like=1) or audio rows,
 * counts liked rows, and loads pages of logs grouped by batch_id. Every query starts from
 * getVoteChatLogFilterConditionSQL, which picks a where-clause by star.key. When the key matches
 * no case, that clause is empty and each public method returns a fallback (the current time, 0 or
 * an empty collection) without querying. The deprecated ByTime methods instead return a JSON list
 * cached in preferences when no user is logged in.
 */
package com.ralteto.mobile.hhjz.ui.contact.utils

import android.text.TextUtils
import com.ralteto.mobile.hhjz.helper.CurrentUser
import com.ralteto.mobile.hhjz.helper.AppDatabaseProvider
import com.ralteto.mobile.hhjz.helper.HelperRegistry
import com.ralteto.mobile.hhjz.library.utils.JsonUtils
import com.ralteto.mobile.hhjz.library.utils.LogUtils
import com.ralteto.mobile.hhjz.library.utils.SpUtils
import com.ralteto.mobile.hhjz.manager.greendao.ChatLogDao
import com.ralteto.mobile.hhjz.table.ChatLog
import com.ralteto.mobile.hhjz.table.UStar

object VoteChatLogHelper {
    private val TAG = VoteChatLogHelper::class.java.simpleName
    /**
     * Read once, when the object is first initialised, so every method shares the session that
     * existed at that moment.
     */
    private val daoSession = AppDatabaseProvider.getInstance().session

    /**
     * Adds the audio-type condition to the shared clause. An empty clause is passed through
     * unchanged, so callers can tell that the star key is unsupported.
     */
    private fun getMinVoiceChatLogCreateTimeSQL(star: UStar): String {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(star)
        return if (!TextUtils.isEmpty(commonFilterSQL)) {
            "select min(create_time) as min_create_time from robot_chat_log " + commonFilterSQL + " and type = 'audio'"
        } else {
            commonFilterSQL
        }
    }
    /**
     * Same shape as the audio builder but restricted to liked rows. The alias min_create_time is
     * the column name the caller reads back.
     */
    private fun getMinVoteChatLogCreateTimeSQL(star: UStar): String {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(star)
        return if (!TextUtils.isEmpty(commonFilterSQL)) {
            "select min(create_time) as min_create_time from robot_chat_log " + commonFilterSQL + " and like=1"
        } else {
            commonFilterSQL
        }
    }
    /**
     * Uses max() with the alias max_create_time, which getMaxVoiceChatLogCreateTime looks up by
     * name.
     */
    private fun getMaxVoiceChatLogCreateTimeSQL(star: UStar):String {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(star)
        return if (!TextUtils.isEmpty(commonFilterSQL)) {
            "select max(create_time) as max_create_time from robot_chat_log " + commonFilterSQL + " and type = 'audio'"
        } else {
            commonFilterSQL
        }
    }
    private fun getMaxVoteChatLogCreateTimeSQL(star: UStar): String {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(star)
        return if (!TextUtils.isEmpty(commonFilterSQL)) {
            "select max(create_time) as max_create_time from robot_chat_log " + commonFilterSQL + " and like=1"
        } else {
            commonFilterSQL
        }
    }
    /**
     * Returns only a where clause with no select, because the Dao's queryRaw appends the clause to
     * its own entity select. A blacklist that is NULL or 0 both count as not blacklisted.
     */
    private fun getVoteChatLogCountsSQL(star: UStar): String {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(star)
        return if (!TextUtils.isEmpty(commonFilterSQL)) {
            commonFilterSQL + " and like=1"+
                    " and (blacklist" + " is null or blacklist=0)"
        } else {
            commonFilterSQL
        }
    }
    /**
     * Example: key "star_id", autokid 5, value 7, user 10 gives "where user_id=10 and
     * (user_star_autokid=5 or reply_star_id=7) and dtime=0". Only rows with dtime=0 ever match.
     * Any other key yields "".
     */
    private fun getVoteChatLogFilterConditionSQL(star: UStar): String {
        return when (star.key) {
            "star_id" -> {
                "where user_id=${CurrentUser.getUserId()}" +
                " and (user_star_autokid=${star.autokid}" +
                " or reply_star_id=${star.value})" +
                " and dtime=0"
            }
            "role_id","star_create_id"-> {
                // For star_create_id with no star found for this role and user, only rows tied to
                // the star's autokid match. Otherwise role-level rows also match: rows with zero
                // autokid, zero reply star and role_id equal to star.value.
                if (star.key == "star_create_id"
                    && HelperRegistry.getUStarRepository().findStarByRoleAndUser(
                        star.role_id,
                        CurrentUser.getUserId())==null) {
                    "where user_id=${CurrentUser.getUserId()}" +
                            " and user_star_autokid=${star.autokid}" +
                            " and dtime=0"
                } else {
                    "where user_id=${CurrentUser.getUserId()}" +
                            " and (user_star_autokid=${star.autokid}" +
                            " or (user_star_autokid=0" +
                            " and reply_star_id=0" +
                            " and role_id=${star.value}))" +
                            " and dtime=0"
                }
            }
            else -> {
                ""
            }
        }
    }
    /**
     * SQL between is inclusive at both ends, so rows created exactly at startTime or endTime are
     * included.
     */
    private fun getVoteChatLogsSQL(uStar: UStar, startTime: Long, endTime: Long): String {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(uStar)
        return if (!TextUtils.isEmpty(commonFilterSQL)) {
           commonFilterSQL + " and like=1 " +
                  "and (create_time between $startTime and $endTime" +
                  ") and (blacklist is null or blacklist=0)"
        } else {
            commonFilterSQL
        }
    }

    /**
     * 获取语音日志的最大创建时间，查询不到时返回当前时间
     */
    fun getMaxVoiceChatLogCreateTime(uStar: UStar): Long{
        val sql = getMaxVoiceChatLogCreateTimeSQL(uStar)
        // This default survives when the star key is unsupported, when there are no audio rows
        // (max() then yields NULL), or when the query throws.
        var maxVoiceCreateTime = System.currentTimeMillis()
        if(TextUtils.isEmpty(sql)) {
            return maxVoiceCreateTime
        }
        try {
            daoSession.database.rawQuery(sql, null).use {
                // An aggregate without group by yields a single row, so this loop reads at most
                // one value.
                while (it.moveToNext()) {
                    // The NULL check keeps the current-time default instead of reading a null
                    // aggregate.
                    if (!it.isNull(it.getColumnIndex("max_create_time"))) {
                        maxVoiceCreateTime = it.getLong(it.getColumnIndex("max_create_time"))
                    }
                }
            }
        }catch (e: Exception) {
            LogUtils.logWarn(TAG, "getMaxVoiceCreateTime error: $e")
        }
        return maxVoiceCreateTime
    }

    /**
     * 获取最大的点赞日志的创建时间
     */
    fun getMaxVoteCreateTime(uStar: UStar): Long{
        val sql = getMaxVoteChatLogCreateTimeSQL(uStar)
        // Starts as the current time and is replaced by whatever value the single aggregate row
        // holds.
        var maxCreateTime = System.currentTimeMillis()
        if(TextUtils.isEmpty(sql)) {
            return maxCreateTime
        }
        // Any database exception is logged and the default is returned, so callers never see the
        // failure.
        try {
            daoSession.database.rawQuery(sql, null).use {
                while (it.moveToNext()) {
                    maxCreateTime = it.getLong(it.getColumnIndex("max_create_time"))
                }
            }
        }catch (e: Exception) {
            LogUtils.logWarn(TAG, "getMaxVoteCreateTime error:$e")
        }
        return maxCreateTime
    }

    /**
     * 获取语音日志的最小创建时间，查询不到时返回当前时间
     */
    fun getMinVoiceChatLogCreateTime(uStar: UStar): Long{
        val sql = getMinVoiceChatLogCreateTimeSQL(uStar)
        // Same fallback as the maximum lookup: the current time whenever the clause is empty, no
        // audio row exists, or the query fails.
        var minVoiceCreateTime = System.currentTimeMillis()
        if(TextUtils.isEmpty(sql)) {
            return minVoiceCreateTime
        }
        try {
            daoSession.database.rawQuery(sql, null).use {
                while (it.moveToNext()) {
                    // min() over zero rows gives NULL; skipping it keeps the default.
                    if (!it.isNull(it.getColumnIndex("min_create_time"))) {
                        minVoiceCreateTime = it.getLong(it.getColumnIndex("min_create_time"))
                    }
                }
            }
        }catch (e: Exception) {
            LogUtils.logWarn(TAG, "getMinVoiceCreateTime error: $e")
        }
        return minVoiceCreateTime
    }

    /**
     * 获取最小的点赞日志的创建时间
     */
    fun getMinVoteCreateTime(uStar: UStar): Long{
        val sql = getMinVoteChatLogCreateTimeSQL(uStar)
        // Holds the minimum liked create_time despite its name; it defaults to the current time as
        // in the other lookups.
        var minVoiceCreateTime = System.currentTimeMillis()
        if(TextUtils.isEmpty(sql)) {
            return minVoiceCreateTime
        }
        try {
            daoSession.database.rawQuery(sql, null).use {
                while (it.moveToNext()) {
                    minVoiceCreateTime = it.getLong(it.getColumnIndex("min_create_time"))
                }
            }
        }catch (e: Exception) {
            LogUtils.logWarn(TAG, "getMinVoteCreateTime error: $e")
        }
        return minVoiceCreateTime
    }

    /**
     * 获取被点赞日志的个数
     */
    fun getVoteChatLogCounts(uStar: UStar): Long{
        // The count comes from loading every matching entity and taking the list size, so each
        // liked row is materialised to produce one number.
        val sql = getVoteChatLogCountsSQL(uStar)
        return if(TextUtils.isEmpty(sql)) {
            0L
        } else {
            daoSession.chatLogDao.queryRaw(sql).size.toLong()
        }
    }

    /**
     * Pages over batches rather than rows. A page holds limitSize distinct batch ids that contain
     * a liked row, newest first, and the result maps each batch id to all of that batch's rows.
     */
    fun getVoteChatLogsByLimit(
        uStar: UStar,
        startPage: Int,
        limitSize: Int
    ): HashMap<String, MutableList<ChatLog>> {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(uStar)
        return if (commonFilterSQL.isEmpty()) {
            HashMap()
        } else {
            val columnSelect =  "${ChatLogDao.Properties.batchId.columnName}"
            // Lists the distinct batch ids of liked, non-blacklisted rows, ordered by create_time
            // descending, so later pages reach older batches.
            val batchSQL = """
            select distinct $columnSelect 
            from  robot_chat_log 
                $commonFilterSQL 
                and ${ChatLogDao.Properties.like.columnName}=1 
                and (${ChatLogDao.Properties.blacklist.columnName} is null or ${ChatLogDao.Properties.blacklist.columnName}=0) 
                order by ${ChatLogDao.Properties.createTime.columnName} desc
        """.trimIndent()
            // A negative page is treated as page 0. Example: startPage 2 with limitSize 20 gives
            // offset 40, and "limit 40,20" takes batches 41 to 60.
            val offset = (if (startPage < 0) 0 else startPage) * limitSize
            // The outer clause filters only on batch id, dtime and blacklist, so every row sharing
            // a selected batch id is returned, liked or not.
            val sql = "where ${ChatLogDao.Properties.batchId.columnName} in (select distinct ${ChatLogDao.Properties.batchId.columnName} from ($batchSQL) limit $offset,$limitSize)" +
                    " and ${ChatLogDao.Properties.dtime.columnName}=0 and (${ChatLogDao.Properties.blacklist.columnName} is null or ${ChatLogDao.Properties.blacklist.columnName}=0)"
            // No order by is added here; grouping keeps the rows in the order this query returns
            // them.
            val list = daoSession.chatLogDao.queryRaw(sql)

            //提前将数据分组
            groupChatLogsByBatch(list)
        }
    }

    /**
     * Pages over batches that contain both a liked row and an audio row, using the same page
     * arithmetic and result grouping as getVoteChatLogsByLimit.
     */
    fun getVoteVoiceChatLogsByLimit(
        uStar: UStar,
        startPage: Int,
        limitSize: Int
    ): HashMap<String, MutableList<ChatLog>> {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(uStar)
        return if (commonFilterSQL.isEmpty()) {
            HashMap()
        } else {
            val columnSelect =  "${ChatLogDao.Properties.batchId.columnName}"
            val likeSQL = """
            select $columnSelect from robot_chat_log 
                $commonFilterSQL
                and ${ChatLogDao.Properties.like.columnName}=1 
                and (${ChatLogDao.Properties.blacklist.columnName} is null or ${ChatLogDao.Properties.blacklist.columnName}=0) 
        """.trimIndent()
            val voiceSQL = """
            select ${ChatLogDao.Properties.batchId.columnName} from robot_chat_log 
                $commonFilterSQL
                and ${ChatLogDao.Properties.type.columnName}='audio' 
                and (${ChatLogDao.Properties.blacklist.columnName} is null or ${ChatLogDao.Properties.blacklist.columnName}=0) 
        """.trimIndent()
            // Intersect works on batch ids, so a batch qualifies when it has at least one liked
            // row and at least one audio row, even if they are different rows.
            val intersectSQL = """
                $likeSQL intersect $voiceSQL
            """.trimIndent()
            // Rejoins those batch ids with create_time so the distinct step below can take them
            // newest first.
            val intersectSQL2 = """
            select $columnSelect,${ChatLogDao.Properties.createTime.columnName} 
            from robot_chat_log 
            where ${ChatLogDao.Properties.batchId.columnName} in (select ${ChatLogDao.Properties.batchId.columnName} from ($intersectSQL)) 
            order by ${ChatLogDao.Properties.createTime.columnName} desc
        """.trimIndent()
            // Example: startPage 1 with limitSize 10 gives "limit 10,10", the second ten
            // qualifying batches. A negative page gives offset 0.
            val intersectSQL3 = "select * from(select distinct ${ChatLogDao.Properties.batchId.columnName} from ($intersectSQL2) limit ${if (startPage < 0) 0 else startPage * limitSize},${limitSize})"
            val sql = "where ${ChatLogDao.Properties.batchId.columnName} in (${intersectSQL3}) and ${ChatLogDao.Properties.dtime.columnName}=0 and (${ChatLogDao.Properties.blacklist.columnName} is null or ${ChatLogDao.Properties.blacklist.columnName}=0) "
            val orderSQL = "order by ${ChatLogDao.Properties.createTime.columnName} desc"
            // The final clause and the row count are logged at warn level on every call.
            LogUtils.logWarn(TAG, "voice vote sql: $sql")
            val list = daoSession.chatLogDao.queryRaw(sql)
            LogUtils.logWarn(TAG, "voice vote size: ${list.size}")

            //提前将数据分组
            groupChatLogsByBatch(list)
        }
    }

    //图片
    fun getVoteImageChatLogsByLimit(
        uStar: UStar,
        startPage: Int,
        limitSize: Int
    ): List<ChatLog> {
        val commonFilterSQL = getVoteChatLogFilterConditionSQL(uStar)
        return if (commonFilterSQL.isEmpty()) {
            ArrayList()
        } else {
            val columnSelect =  "${ChatLogDao.Properties.batchId.columnName}"
            // Liked batch ids; they are intersected below with batch ids that hold an image or gif
            // row.
            val likeSQL = """
            select $columnSelect 
            from robot_chat_log 
                $commonFilterSQL
                and ${ChatLogDao.Properties.like.columnName}=1 
                and (${ChatLogDao.Properties.blacklist.columnName} is null or ${ChatLogDao.Properties.blacklist.columnName}=0) 
        """.trimIndent()
            val imageSQL = """
            select ${ChatLogDao.Properties.batchId.columnName} 
            from robot_chat_log 
                $commonFilterSQL
                and (${ChatLogDao.Properties.type.columnName}='image' or ${ChatLogDao.Properties.type.columnName}='gif')
                and (${ChatLogDao.Properties.blacklist.columnName} is null or ${ChatLogDao.Properties.blacklist.columnName}=0) 
        """.trimIndent()
            val intersectSQL = """
                $likeSQL intersect $imageSQL
            """.trimIndent()
            val intersectSQL2 = """
            select $columnSelect,${ChatLogDao.Properties.createTime.columnName} 
            from robot_chat_log 
            where ${ChatLogDao.Properties.batchId.columnName} in (select ${ChatLogDao.Properties.batchId.columnName} from ($intersectSQL)) 
            order by ${ChatLogDao.Properties.createTime.columnName} desc
        """.trimIndent()
            val intersectSQL3 = "select * from(select distinct ${ChatLogDao.Properties.batchId.columnName} from ($intersectSQL2) limit ${if (startPage < 0) 0 else startPage * limitSize},${limitSize})"
            val sql = "where ${ChatLogDao.Properties.batchId.columnName} in (${intersectSQL3}) and ${ChatLogDao.Properties.dtime.columnName}=0 and (${ChatLogDao.Properties.blacklist.columnName} is null or ${ChatLogDao.Properties.blacklist.columnName}=0) "
            val orderSQL = "order by ${ChatLogDao.Properties.createTime.columnName} desc"
            LogUtils.logWarn(TAG, "image vote sql: $sql")
            // The reload brings back every row of the chosen batches, including text or audio
            // rows.
            val list = daoSession.chatLogDao.queryRaw(sql)
            LogUtils.logWarn(TAG, "image vote size: ${list.size}")
                // Unlike the other paged methods, this returns a flat list: only the image and gif
                // rows of the selected batches.
                if (list.isNullOrEmpty()) {
                    ArrayList()
                } else {
                    val listCtl = ArrayList<ChatLog>()
                    for (chatLog in list) {
                        if (chatLog.type == "image" || chatLog.type == "gif") {
                            listCtl.add(chatLog)
                        }
                    }
                    // Sorting uses ChatLogComparator and runs only when there are at least two
                    // rows.
                    if (!listCtl.isNullOrEmpty() && listCtl.size > 1) {
                        listCtl.sortWith(ChatLogComparator())
                    }
                    listCtl
                }
        }
    }


    /**
     * 按batchId分组，以<batchId, ChatLogs>的方式保存。
     */
    private fun groupChatLogsByBatch(list: List<ChatLog>): HashMap<String, MutableList<ChatLog>> {
        // Rows keep their input order within each batch list, but a HashMap keeps no key order, so
        // the newest-first order of batches from SQL is not preserved across keys.
        val resultMap = HashMap<String, MutableList<ChatLog>>()
        for (chatLog in list) {
            val batchId = chatLog.batch_id
            var logs = resultMap[batchId]
            if (logs == null) {
                logs = ArrayList()
                resultMap[batchId] = logs
            }
            logs.add(chatLog)
        }
        return resultMap
    }


    /**
     * 获取点赞的日志
     */
    @Deprecated(message = "按时间查询效率不高，它与数据分布情况有较大的相关性，而且这里使用了for循环嵌套，故废弃。",
        ReplaceWith(expression = "getVoteChatLogsByLimit(uStar: UStar, startPage: Int, limitSize: Int)"))
    /**
     * Logged-out callers get the JSON list stored under log_out_chatlog in the global preferences,
     * with star and time range ignored; an unparseable or absent value yields an empty list.
     */
    fun getVoteChatLogsByTime(uStar: UStar, startTime: Long, endTime: Long): List<ChatLog> {
        if(!CurrentUser.isLoggedIn()) {
            val jsonString = SpUtils.getByName("global").getString("log_out_chatlog")
            return JsonUtils.parseArrayList(jsonString, ChatLog::class.java) ?: ArrayList()
        }
        val sql = getVoteChatLogsSQL(uStar, startTime, endTime)
        val voiceChatLogs = ArrayList<ChatLog>()
        if (TextUtils.isEmpty(sql)) {
            return voiceChatLogs
        }
        val chatLogs = daoSession.chatLogDao.queryRaw(sql)
        if(chatLogs.isNullOrEmpty()) {
            return voiceChatLogs
        }

        val batchChatLogs = ArrayList<ChatLog>()
        // Keeps the first row seen for each batch_id as that batch's representative.
        val batchIdMap = HashMap<String, ChatLog>()
        for(chatLog in chatLogs) {
            if (batchIdMap[chatLog.batch_id] == null) {
                batchIdMap[chatLog.batch_id] = chatLog
            }
        }
        // Iterating the HashMap gives the representatives in no defined order.
        for (chatLog in batchIdMap) {
            batchChatLogs.add(chatLog.value)
        }

        for (chatlog in batchChatLogs) {
            voiceChatLogs.add(chatlog)
            // For each representative, reloads its batch's rows for the current user with the same
            // user_star_autokid and dtime 0. The whereOr group is combined with the where
            // conditions by AND, so blacklist must be NULL or 0.
            val logs = daoSession.chatLogDao.queryBuilder().distinct()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                    ChatLogDao.Properties.batchId.eq(chatlog.batch_id),
                    ChatLogDao.Properties.userStarAutokid.eq(chatlog.user_star_autokid),
                    ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(),
                    ChatLogDao.Properties.blacklist.eq(0))
                .build().list()
            if(!logs.isNullOrEmpty()) {
                voiceChatLogs.addAll(logs)
            }
        }
        // Removes repeats, since the representative is normally reloaded again with its batch.
        // Matching relies on ChatLog equality, and the contains scan is quadratic in the number of
        // rows.
        val result = ArrayList<ChatLog>()
        for (item in voiceChatLogs) {
            if (!result.contains(item)) {
                result.add(item)
            }
        }
        return result
    }

    /**
     * 获取点赞的语音日志
     */
    @Deprecated(message = "按时间查询效率不高，它与数据分布情况有较大的相关性，而且这里使用了for循环嵌套，故废弃。",
        ReplaceWith(expression = "getVoteVoiceChatLogsByLimit(uStar: UStar, startPage: Int, limitSize: Int)"))
    /**
     * Same flow as getVoteChatLogsByTime, except a batch is kept only when its representative or
     * reloaded rows include an audio row.
     */
    fun getVoteVoiceChatLogsByTime(star: UStar, startTime: Long, endTime: Long): List<ChatLog> {
        if (!CurrentUser.isLoggedIn()) {
            var chatLogs = JsonUtils.parseArrayList(
                SpUtils.getByName("global").getString("log_out_chatlog"),
                ChatLog::class.java)
            if (chatLogs == null) {
                chatLogs = ArrayList()
            }
            return chatLogs
        }
        val sql = getVoteChatLogsSQL(star, startTime, endTime)
        if (TextUtils.isEmpty(sql)) {
            return ArrayList()
        }
        // Unlike getVoteChatLogsByTime there is no empty check here; an empty result simply leaves
        // every later list empty.
        val chatLogs = daoSession.chatLogDao.queryRaw(sql)

        val batchChatLogs = ArrayList<ChatLog>()
        val voiceChatLogs = ArrayList<ChatLog>()
        val batchIdMap = HashMap<String, ChatLog>()
        for(chatLog in chatLogs) {
            if (batchIdMap[chatLog.batch_id] == null) {
                batchIdMap[chatLog.batch_id] = chatLog
            }
        }
        for (chatLog in batchIdMap) {
            batchChatLogs.add(chatLog.value)
        }

        val cacheChatLogs = ArrayList<ChatLog>()
        for (chatlog in batchChatLogs) {
            // The scratch list is reused for each batch. addAll copies its elements into
            // voiceChatLogs, so clearing it on the next pass does not remove rows already kept.
            cacheChatLogs.clear()
            cacheChatLogs.add(chatlog)
            val logs = daoSession.chatLogDao.queryBuilder().distinct()
                .where(ChatLogDao.Properties.userId.eq(CurrentUser.getUserId()),
                    ChatLogDao.Properties.userStarAutokid.eq(chatlog.user_star_autokid),
                    ChatLogDao.Properties.batchId.eq(chatlog.batch_id),
                    ChatLogDao.Properties.dtime.eq(0))
                .whereOr(ChatLogDao.Properties.blacklist.isNull(),
                    ChatLogDao.Properties.blacklist.eq(0))
                .build().list()
            if(!logs.isNullOrEmpty()) {
                cacheChatLogs.addAll(logs)
            }
            // The whole batch is kept, text rows included, as soon as any row in it is audio.
            if(cacheChatLogs.any{
                    it.type == "audio"}) {
                voiceChatLogs.addAll(cacheChatLogs)
            }
        }

        // Deduplicates as in getVoteChatLogsByTime, keeping the first occurrence of each equal
        // row.
        val result = ArrayList<ChatLog>()
        for (item in voiceChatLogs) {
            if (!result.contains(item)) {
                result.add(item)
            }
        }
        return result
    }

}
