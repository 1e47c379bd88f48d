/*
 * Keeps a local SQLite table, default_ad, of ads that can be served from the device and later
 * picks from it the ones fit to show now. saveDefaultAds drops incoming entries that fail the
 * end-date, country, brand or package checks, then writes the rest as rows stamped with a new
 * ad_request_ver. updateFilePath and clearFilePath keep each row's file_path. loadDefaultAds then
 * reads one seat's rows off the calling thread, filters each one again, and hands the accepted
 * AdsDTO objects and a per-ad status map to a DefaultAdResultListener. incrementDisplayCount keeps
 * the per-day display count that this filtering reads, and all the methods share the single
 * database handed out by DbConnectionHolder.
 */
package com.cloud.hisavana.sdk

import android.database.Cursor
import android.util.Log
import com.cloud.hisavana.sdk.api.config.AdManager
import com.cloud.hisavana.sdk.common.athena.AthenaTracker
import com.cloud.hisavana.sdk.data.bean.response.AdsDTO
import com.cloud.hisavana.sdk.data.bean.response.DefaultAdDTO
import com.cloud.sdk.commonutil.gsonutil.GsonUtil
import com.cloud.sdk.commonutil.util.AppExecutors
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Holds no state of its own: each method works straight on DbConnectionHolder.getDatabase(), and
 * because every call goes through ?., a null database makes writes do nothing and reads find no
 * rows.
 */
object DefaultDBManager {
    private const val TAG = "DefaultDBManager"

    /**
     * Returns at once and runs the query through AppExecutors.runBackground, so the listener is
     * called from whatever thread that executor uses and never from this call.
     */
    fun loadDefaultAds(
        adType: Int,
        codeSeatId: String,
        adCount: Int,
        brandFilterEnabled: Boolean,
        adSourceType: Int,
        defaultAdResultListener: DefaultAdResultListener
    ) {
        AppExecutors.runBackground {
            queryLocalDefaultAds(
                codeSeatId,
                adCount, adType,
                defaultAdResultListener, brandFilterEnabled, adSourceType
            )
        }
    }

    /**
     * Walks the seat's rows through a fixed chain of checks, and the first check a row fails
     * decides its status code. The codes are: 7 for country, 8 for brand, 9 for a zero or negative
     * daily limit, 1 for an ended ad, 2 for an ad not yet started, 3 for today's limit reached, 5
     * or 6 from the package check, 4 for a missing image file and 10 for a blacklisted brand. Rows
     * that must never be served are gathered and deleted after the scan. The listener is called
     * with whatever was collected, even after an exception.
     */
    private fun queryLocalDefaultAds(
        codeSeatId: String,
        adCount: Int,
        adType: Int,
        listener: DefaultAdResultListener,
        brandFilterEnabled: Boolean,
        adSourceType: Int
    ) {
        AdLogger.getLogger().debug(TAG, "take local default ad, code seat id is $codeSeatId")
        // A count of zero returns before any query runs, so no result reaches the listener.
        if (adCount == 0) return
        // ad id -> code of the reason the ad was not returned
        val statusMap = AdStatusMap<String, Int>()
        // The rows come highest price first, and rows of equal price come in random order. Because
        // the loop stops taking ads at adCount, the ads returned are the top-priced ones that
        // pass, with ties broken at random on each call.
        val sql =
            "SELECT * FROM default_ad WHERE ad_type = $adType AND codeSeatId = ? AND file_path IS NOT NULL ORDER BY " + "price DESC, RANDOM()"
        AdLogger.getLogger().debug(TAG, "get default ad from db , sql = $sql")
        var cursor: Cursor? = null
        var resultAds: MutableList<AdsDTO?> = mutableListOf()
        // Pairs of ad id and seat id whose rows are deleted once the scan ends. Rows that fail the
        // country, brand, start-date, daily-limit or blacklist checks are kept for later calls.
        val invalidIds: MutableList<Pair<Long, String?>> = mutableListOf()
        try {
            cursor = DbConnectionHolder.getDatabase()?.rawQuery(sql, arrayOf(codeSeatId))
            if (cursor != null) {
                // Read once per call and compared in the loop only when brandFilterEnabled is
                // true. The stored preference, when present, replaces the built-in list.
                val blackBrands = PreferenceUtil.PreferenceStore.getInstance().getString(
                    "ad_internal_black_brands",
                    "brandalpha,brandbeta,brandgamma,branddelta"
                )
                AdLogger.getLogger().debug(TAG, " ad internal black brands：$blackBrands")
                // Counts the ads accepted so far and is compared with adCount at the limit check.
                var sizeCount = 0
                while (cursor.moveToNext()) {
                    // Recomputed for every row, so a scan running across midnight compares later
                    // rows against the new day.
                    val currentDate = getCurrentDate()
                    val adIdIndex = cursor.getColumnIndex("ad_creative_id")
                    var currentAdId: Long = 0L
                    if (adIdIndex >= 0) {
                        currentAdId = cursor.getLong(adIdIndex)
                    }
                    var currentSeatId: String? = null
                    val seatIdIndex = cursor.getColumnIndex("codeSeatId")
                    if (seatIdIndex >= 0) {
                        currentSeatId = cursor.getString(seatIdIndex)
                    }
                    val countryWhiteIndex = cursor.getColumnIndex("default_country_white")
                    val countryBlackIndex = cursor.getColumnIndex("default_country_black")
                    val brandWhiteIndex = cursor.getColumnIndex("default_brand_white")
                    val brandBlackIndex = cursor.getColumnIndex("default_brand_black")

                    // A missing column gives an empty string, and AdFilter decides what an empty
                    // list means.
                    val countryWhite =
                        if (countryWhiteIndex >= 0) cursor.getString(countryWhiteIndex) else ""
                    val countryBlack =
                        if (countryBlackIndex >= 0) cursor.getString(countryBlackIndex) else ""
                    val brandWhite =
                        if (brandWhiteIndex >= 0) cursor.getString(brandWhiteIndex) else ""
                    val brandBlack =
                        if (brandBlackIndex >= 0) cursor.getString(brandBlackIndex) else ""

                    if (!AdFilter.matchCountry(countryWhite, countryBlack)) {
                        statusMap.put(
                            currentAdId.toString(),
                            7
                        )
                        AdLogger.getLogger().debug(
                            TAG,
                            "countryWhite is  $countryWhite  and  countryBlack is $countryBlack"
                        )
                        continue
                    }
                    if (!AdFilter.matchBrand(brandWhite, brandBlack)) {
                        statusMap.put(
                            currentAdId.toString(),
                            8
                        )
                        AdLogger.getLogger().debug(
                            TAG, "brandWhite is  $brandWhite  and  brandBlack is $brandBlack"
                        )
                        continue
                    }

                    val displayMaxTimesIndex = cursor.getColumnIndex("display_max_times")
                    val displayMaxTimes =
                        if (displayMaxTimesIndex >= 0) cursor.getInt(displayMaxTimesIndex) else 0
                    AdLogger.getLogger().debug(
                        TAG,
                        "current ad id is $currentAdId ------> displayed max times is $displayMaxTimes"
                    )
                    // A limit of zero or below can never allow a display, so the row is also
                    // queued for deletion.
                    if (displayMaxTimes <= 0) {
                        statusMap.put(
                            currentAdId.toString(),
                            9
                        )
                        invalidIds.add(Pair(currentAdId, currentSeatId))
                        continue
                    }

                    val startDateIndex = cursor.getColumnIndex("start_date")
                    val endDateIndex = cursor.getColumnIndex("end_date")
                    val startDate = if (startDateIndex >= 0) cursor.getString(startDateIndex)
                        ?: "" else ""
                    val endDate = if (endDateIndex >= 0) cursor.getString(endDateIndex) ?: "" else ""

                    AdLogger.getLogger().debug(
                        TAG, "current ad id is $currentAdId ------> current date is $currentDate , " + "endDate is $endDate"
                    )
                    // When AdFilter.isAfter(currentDate, endDate) holds, the ad is treated as over
                    // and its row is deleted. A future start date, checked next, only skips the
                    // row for this call.
                    if (AdFilter.isAfter(currentDate, endDate)) {
                        statusMap.put(
                            currentAdId.toString(),
                            1
                        )
                        invalidIds.add(Pair(currentAdId, currentSeatId))
                        continue
                    } else {
                        AdLogger.getLogger().debug(
                            TAG,
                            "current ad id is $currentAdId ------> current date is $currentDate , " + "startDate is $startDate"
                        )
                    }

                    if (AdFilter.isAfter(startDate, currentDate)) {
                        statusMap.put(
                            currentAdId.toString(),
                            2
                        )
                        continue
                    }
                    // Once adCount ads are taken, later rows still go through the cheaper checks
                    // above, so they can still be recorded or queued for deletion. They skip the
                    // display-count, package and file checks and get no entry from them.
                    if (sizeCount >= adCount) {
                        continue
                    }

                    val displayedDateIndex = cursor.getColumnIndex("displayed_date")
                    val displayedTimesIndex = cursor.getColumnIndex("displayed_times")
                    var displayedDate =
                        if (displayedDateIndex >= 0) cursor.getString(displayedDateIndex)
                            ?: "" else ""
                    var times =
                        if (displayedTimesIndex >= 0) cursor.getInt(displayedTimesIndex) else 0
                    // The stored count belongs to the day in displayed_date, so a count from
                    // another day is read as zero. With display_max_times 3 and a stored count of
                    // 3, a row last shown on an earlier day gets times 0 and passes, while the
                    // same row shown today is skipped with code 3.
                    if (currentDate != displayedDate) times = 0
                    AdLogger.getLogger().debug(
                        TAG, "current ad id is $currentAdId ------> displayed times is $times"
                    )
                    if (times >= displayMaxTimes) {
                        statusMap.put(
                            currentAdId.toString(),
                            3
                        )
                        continue
                    }

                    val adBeanIndex = cursor.getColumnIndex("ad_bean")
                    val adBean = if (adBeanIndex >= 0) cursor.getString(adBeanIndex) ?: "" else ""
                    val adBean1 = GsonUtil.fromJson(adBean, AdsDTO::class.java)

                    // A result of 0 passes. Any other result queues the row for deletion,
                    // recording 5 for result 1 and 6 for every other non-zero result.
                    val filterResult = AdUtils.PackageChecker.checkPackage(adBean1)
                    if (filterResult != 0) {
                        invalidIds.add(Pair(currentAdId, currentSeatId))
                        statusMap.put(
                            currentAdId.toString(), if (filterResult == 1) 5 else 6
                        )
                        continue
                    }

                    val pathIndex = cursor.getColumnIndex("file_path")
                    val mainImgPath = if (pathIndex > 0) cursor.getString(pathIndex) ?: "" else ""
                    AdLogger.getLogger().debug(
                        TAG,
                        "current ad id is $currentAdId ------> main img path is  $mainImgPath"
                    )
                    // An empty path, as written by clearFilePath or by saveDefaultAds when
                    // writeMainImgPath is false, names no existing file, so such a row ends here
                    // with code 4.
                    val isExist = File(mainImgPath).exists()
                    if (!isExist) {
                        AdLogger.getLogger().debug(
                            TAG,
                            "current ad id is $currentAdId ------> main img path is not exited"
                        )
                        statusMap.put(
                            currentAdId.toString(),
                            4
                        )
                        // Only ads flagged isFromLocal lose their row when the image is missing.
                        // Other rows stay and may get a file through updateFilePath later.
                        val isInternal = adBean1.isFromLocal
                        if (isInternal) {
                            invalidIds.add(Pair(currentAdId, currentSeatId))
                        }
                        continue
                    }
                    if (brandFilterEnabled && AdFilter.matchesBlackBrand(
                            adBean1.campaignname, blackBrands
                        )
                    ) {
                        statusMap.put(
                            currentAdId.toString(),
                            10
                        )
                        AdLogger.getLogger().debug(
                            TAG, "vulgar matched, current ad id is $currentAdId, campaignname is ${adBean1.campaignname}"
                        )
                        continue
                    }

                    // Each accepted ad gets source 4 and a fresh uuid built from adSourceType, and
                    // the same uuid is copied into pslinkInfo.showId when that object exists.
                    adBean1.source = 4
                    adBean1.uuid = AdUtils.AdUrlHelper.generateUuid(adBean1, adSourceType)
                    adBean1.pslinkInfo?.showId = adBean1.uuid
                    resultAds.add(adBean1)
                    sizeCount++
                }
                // Runs inside the try, so an exception during the scan skips the deletions while
                // keeping the ads already collected for the listener.
                if (invalidIds.isNotEmpty()) {
                    deleteFilteredAds(invalidIds)
                }
            }
        } catch (e: Exception) {
            AdLogger.getLogger().error(TAG, Log.getStackTraceString(e))
        } finally {
            if (cursor != null && !cursor.isClosed) cursor.close()
        }
        val statusString = statusMap.toString()
        listener.onResult(resultAds, statusString)
    }

    /**
     * Issues one DELETE per pair inside one try block, so a failing statement stops the rest. A
     * null seat id is bound as NULL, and codeSeatId = NULL matches no row in SQL.
     */
    private fun deleteFilteredAds(adIdPairs: MutableList<Pair<Long, String?>>) {
        if (adIdPairs.isEmpty()) return
        try {
            for (adIdPair in adIdPairs) {
                val sql = "DELETE FROM default_ad WHERE (ad_creative_id = ${adIdPair.first} AND " + "codeSeatId = ?)"
                AdLogger.getLogger().debug(TAG, "deleteAdByFiltered----> $sql")
                DbConnectionHolder.getDatabase()?.execSQL(sql, arrayOf<Any?>(adIdPair.second))
            }
        } catch (e: Exception) {
            AdLogger.getLogger()
                .warn(TAG, "deleteAdByFiltered delete sql---->" + Log.getStackTraceString(e))
        }
    }

    /**
     * Formats as four-digit year, month and day with zero padding, and the result is compared as a
     * string with displayed_date. Every writer of displayed_date in this object uses this same
     * format.
     */
    private fun getCurrentDate(): String {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return sdf.format(calendar.getTime())
    }

    /**
     * GROUP BY returns each seat id once. Null ids are read as empty and skipped together with
     * empty ones, so the list holds only non-empty, distinct seat ids.
     */
    fun getCodeSeatIds(): MutableList<String> {
        var sql = "SELECT codeSeatId FROM default_ad GROUP BY codeSeatId; "
        val result: MutableList<String> = mutableListOf()
        var cursor: Cursor? = null
        try {
            cursor = DbConnectionHolder.getDatabase()?.rawQuery(sql, null)
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val seatIdIndex = cursor.getColumnIndex("codeSeatId")
                    if (seatIdIndex >= 0) {
                        val codeSeatId = cursor.getString(seatIdIndex) ?: ""
                        if (codeSeatId.isEmpty()) {
                            continue
                        }
                        result.add(codeSeatId)
                    }
                }
            }
        } catch (e: Throwable) {
            AdLogger.getLogger().warn(TAG, Log.getStackTraceString(e))
        } finally {
            if (cursor != null && !cursor.isClosed) cursor.close()
        }
        return result
    }

    /**
     * Reads the row's current count and date, then writes back the new count and today's date. The
     * count goes up by one when the stored date is empty or is today, and starts again at 1 on a
     * new day. A count of 2 stored for today becomes 3, and a count of 5 from an earlier day
     * becomes 1.
     */
    fun incrementDisplayCount(adId: Long, codeSeatId: String) {
        val updateSql =
            "SELECT displayed_times, displayed_date FROM default_ad WHERE ad_creative_id = $adId AND " + "codeSeatId = ?"

        var cursor: Cursor? = null
        try {
            cursor = DbConnectionHolder.getDatabase()?.rawQuery(updateSql, arrayOf(codeSeatId))
            if (cursor != null) {
                // The return value is not checked. With no matching row, reading the columns
                // throws, the exception is logged, and no update runs.
                cursor.moveToFirst()
                val displayedTimesIndex = cursor.getColumnIndex("displayed_times")
                val displayedDateIndex = cursor.getColumnIndex("displayed_date")
                var displayedTimes = 0
                var displayedDate = ""
                displayedTimes =
                    if (displayedTimesIndex >= 0) cursor.getInt(displayedTimesIndex) else 0
                displayedDate =
                    if (displayedDateIndex >= 0) cursor.getString(displayedDateIndex) ?: "" else ""
                val currentDate = getCurrentDate()
                if (displayedDate.isEmpty() || displayedDate == currentDate) {
                    displayedTimes += 1
                } else {
                    displayedTimes = 1
                }
                val sql =
                    "UPDATE default_ad SET displayed_times = $displayedTimes , displayed_date = '$currentDate'" + "" + " " + " WHERE ad_creative_id = $adId AND codeSeatId = ?"
                DbConnectionHolder.getDatabase()?.execSQL(sql, arrayOf<Any?>(codeSeatId))
            }
        } catch (e: Exception) {
            AdLogger.getLogger().error(TAG, Log.getStackTraceString(e))
        } finally {
            if (cursor != null && !cursor.isClosed) cursor.close()
        }
    }

    /**
     * Sets the image path of one row, found by ad id and seat id. loadDefaultAds can serve a row
     * only once the file at this path exists.
     */
    fun updateFilePath(adIdentity: Long, codeSeatId: String, filepath: String) {
        try {
            val sql =
                "UPDATE default_ad SET file_path = ?  WHERE ad_creative_id = $adIdentity AND codeSeatId = ?;"
            DbConnectionHolder.getDatabase()?.execSQL(sql, arrayOf<Any?>(filepath, codeSeatId))
        } catch (e: Exception) {
            AdLogger.getLogger().warn(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * Keeps only the newest request version of one seat. If the seat has versions 3, 4 and 5, the
     * rows of versions 3 and 4 are deleted. If the seat has no rows, the subquery gives NULL and
     * the comparison deletes nothing.
     */
    fun deleteOldAds(codeSeatId: String) {
        AdLogger.getLogger().debug(TAG, "delete old data by code seat id")
        try {
            val sql =
                "DELETE FROM default_ad WHERE codeSeatId = ? AND ad_request_ver <  (SELECT " + "MAX(ad_request_ver)  FROM default_ad  WHERE codeSeatId = ?); "
            DbConnectionHolder.getDatabase()?.execSQL(sql, arrayOf<Any?>(codeSeatId, codeSeatId))
        } catch (e: Throwable) {
            AdLogger.getLogger().warn(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * The new version is one above the highest ad_request_ver in the whole table. If the highest
     * is 7, every row written here gets version 8, and when writeMainImgPath is true all rows
     * below 8 are deleted afterwards, from every seat. The inserts and that delete run in one
     * transaction, which commits only when setTransactionSuccessful is reached. A throw during the
     * inserts therefore rolls everything back when endTransaction runs in finally.
     */
    fun saveDefaultAds(
        ads: List<DefaultAdDTO?>, writeMainImgPath: Boolean, localVersion: Long
    ) {
        var cursor: Cursor? = null
        try {
            var newVer = 0
            cursor =
                DbConnectionHolder.getDatabase()
                    ?.rawQuery("SELECT MAX(ad_request_ver) as ad_request_ver FROM default_ad;", null)
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex("ad_request_ver")
                    if (index >= 0) {
                        newVer = cursor.getInt(index) + 1
                    }
                }
            }
            // A version of 0 or below starts no transaction, so the inserts are then applied one
            // by one.
            if (newVer > 0) {
                DbConnectionHolder.getDatabase()?.beginTransaction()
            }
            // status and adIds grow in step, one code per dropped ad, so the two lists passed to
            // AthenaTracker line up index by index.
            val status = ArrayList<Int>()
            val adIds = mutableListOf<Long>()

            ads.let {
                for (defaultAdDTO in it) {
                    if (defaultAdDTO == null) {
                        continue
                    }
                    val today = getCurrentDate()
                    if (AdFilter.isAfter(today, defaultAdDTO.endDate)) {
                        AdLogger.getLogger().debug(
                            TAG,
                            "ad is is ${defaultAdDTO.adCreativeId},ad end date is ${defaultAdDTO.endDate}"
                        )
                        status.add(1)
                        adIds.add(defaultAdDTO.adCreativeId)
                        continue
                    }
                    val countryWhite = defaultAdDTO.countryWhite ?: ""
                    val countryBlack = defaultAdDTO.countryBlack ?: ""
                    if (!AdFilter.matchCountry(countryWhite, countryBlack)) {
                        AdLogger.getLogger().debug(
                            TAG,
                            "ad is is ${defaultAdDTO.adCreativeId},country white does not match"
                        )
                        status.add(7)
                        adIds.add(defaultAdDTO.adCreativeId)
                        continue
                    }

                    val brandWhite = defaultAdDTO.brandWhite ?: ""
                    val brandBlack = defaultAdDTO.brandBlack ?: ""
                    if (!AdFilter.matchBrand(brandWhite, brandBlack)) {
                        AdLogger.getLogger().debug(
                            TAG,
                            "ad is is ${defaultAdDTO.adCreativeId},brand white does not match"
                        )
                        status.add(8)
                        adIds.add(defaultAdDTO.adCreativeId)
                        continue
                    }

                    // AdFilter.convertToAd may yield null. The package check then runs on it, and
                    // a null ad that passes is skipped with no status recorded.
                    val ad = AdFilter.convertToAd(defaultAdDTO, writeMainImgPath)
                    val pkgCheckResult = AdUtils.PackageChecker.checkPackage(ad)
                    if (pkgCheckResult != 0) {
                        AdLogger.getLogger().warn(
                            TAG, "current ad is " + ad?.pullNewestLive + " and  package name check result is " + pkgCheckResult
                        )
                        status.add(if (pkgCheckResult == 1) 5 else 6)
                        adIds.add(defaultAdDTO.adCreativeId)
                        continue
                    }
                    if (ad != null) {
                        val imagePath = AdFilter.getMainImagePath(ad)
                        val mainImgPath = if (writeMainImgPath) imagePath else ""
                        // INSERT OR REPLACE swaps out any row that clashes on a unique key of the
                        // table. displayed_times and displayed_date are not in the column list, so
                        // a replaced row does not keep its earlier daily count.
                        val insertSql =
                            "INSERT OR REPLACE INTO default_ad " + "(ad_creative_id,codeSeatId, ad_type, price, " + "ad_request_ver, start_date, " + "end_date, display_max_times, " + "file_path, " + "default_country_white, default_country_black, default_brand_white, default_brand_black, ad_bean" + ") " + "VALUES (" + ad.adCreativeId + ", " + "?, " + ad.adType + ", " + ad.firstPrice + ", " + newVer + ", " + "?, " + "?, " + defaultAdDTO.showMaxOfDay + ", " + "?, " + "?, " + "?, " + "?, " + "?, " + "?);"
                        val insertArgs = arrayOf<Any?>(
                            defaultAdDTO.codeSeatId ?: "",
                            defaultAdDTO.startDate ?: "",
                            defaultAdDTO.endDate ?: "",
                            mainImgPath,
                            defaultAdDTO.countryWhite ?: "",
                            defaultAdDTO.countryBlack ?: "",
                            defaultAdDTO.brandWhite ?: "",
                            defaultAdDTO.brandBlack ?: "",
                            GsonUtil.toJson(ad) ?: ""
                        )
                        if (AdManager.isDebugMode()) {
                            AdLogger.getLogger().debug(
                                TAG, insertSql
                            )
                        }
                        DbConnectionHolder.getDatabase()?.execSQL(insertSql, insertArgs)
                    }
                }
            }

            // Without image paths the old rows are kept, and those rows may be the only ones with
            // a file_path.
            if (writeMainImgPath && newVer > 0) {
                val deleteNotInVer = "DELETE FROM default_ad WHERE  ad_request_ver < $newVer"
                DbConnectionHolder.getDatabase()?.execSQL(deleteNotInVer)
            }

            if (newVer > 0) {
                DbConnectionHolder.getDatabase()?.setTransactionSuccessful()
            }
            if (status.isNotEmpty() && adIds.isNotEmpty()) {
                AthenaTracker.trackAdFilter("", "", "", adIds, status, false, 3)
            }
            // Written after the commit is marked, even when some ads were filtered out. A throw
            // before this line leaves the stored local version as it was.
            PreferenceUtil.PreferenceStore.getInstance().putLong("default_local_version", localVersion)
        } catch (e: Throwable) {
            AdLogger.getLogger().error(TAG, Log.getStackTraceString(e))
        } finally {
            try {
                cursor?.let {
                    if (!it.isClosed) {
                        it.close()
                    }
                }
                DbConnectionHolder.getDatabase()?.endTransaction()
            } catch (e: Throwable) {
                AdLogger.getLogger().warn(TAG, Log.getStackTraceString(e))
            }
        }
    }

    /**
     * Returns the ad_bean column for the newest request version of the seat, leaving the cursor
     * open. The caller must close it, and null comes back when there is no database or the query
     * throws.
     */
    fun queryAdBeans(codeSeatId: String): Cursor? {
        try {
            val sql = "SELECT ad_bean FROM default_ad WHERE codeSeatId = ? AND " + "ad_request_ver = (" + " SELECT MAX(ad_request_ver)  " + " FROM default_ad WHERE codeSeatId = ?);"
            val database = DbConnectionHolder.getDatabase()
            if (database != null) {
                return database.rawQuery(sql, arrayOf(codeSeatId, codeSeatId))
            }
            return null
        } catch (e: Exception) {
            AdLogger.getLogger()
                .warn(TAG, Log.getStackTraceString(e))
        }
        return null
    }

    /**
     * Builds one placeholder per id, so three ids give "?, ?, ?", and binds the ids to them in
     * order. Rows of every seat not in the list are removed.
     */
    fun deleteAdsNotInCodeSeatIds(codeSeatIds: MutableList<String>) {
        try {
            val sql =
                "DELETE FROM default_ad WHERE codeSeatId NOT IN (" + codeSeatIds.joinToString(
                    ", "
                ) { "?" } + "); "
            AdLogger.getLogger()
                .debug(TAG, "deleteAdDataWithNotInCodeSeatIds sql----> $sql")
            DbConnectionHolder.getDatabase()?.execSQL(sql, codeSeatIds.toTypedArray())
        } catch (e: Throwable) {
            AdLogger.getLogger()
                .warn(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * Blanks the path in every row that points at the given file, whatever its seat. The rows stay
     * and, as shown in the loading checks, are then reported with code 4.
     */
    fun clearFilePath(filePath: String) {
        try {
            val sql = "UPDATE default_ad SET file_path = '' WHERE file_path  = ?; "
            DbConnectionHolder.getDatabase()?.execSQL(sql, arrayOf<Any?>(filePath))
        } catch (e: Throwable) {
            AdLogger.getLogger().warn(TAG, Log.getStackTraceString(e))
        }
    }

    /**
     * Receives the accepted ads and the string form of the per-ad status map built in
     * queryLocalDefaultAds. When no database is available, the list comes back empty.
     */
    interface DefaultAdResultListener {
        /**
         * @param list     ads
         * @param fromWhat status of ads
         */
        fun onResult(list: MutableList<AdsDTO?>?, fromWhat: String?)
    }
}
