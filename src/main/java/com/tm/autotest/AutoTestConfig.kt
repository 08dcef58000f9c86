/*
 * Holds one auto-test sequence: its flags, start time and duration, optional bounding area and
 * remote task, plus the ordered AutoTask list. Configs come from Builder, usually through
 * parseConfig reading a JSON request. save turns toJson output into UTF-8 Base64 text and stores
 * it through AutoTestPrefs.setAutoTestConfig. load reads AutoTestPrefs.getAutoTestConfig2 and runs
 * the reverse chain: Base64 decode, JSON parse, then parseConfig. writeTo emits a separate compact
 * form into a MessageBuilder under "ATCFG". The id and the queued flag can change after
 * construction, but only through reset.
 */
package com.tm.autotest

import android.util.Base64
import com.tm.apis.TimeSource
import com.tm.location.BoundingArea
import com.tm.message.MessageBuilder
import com.tm.message.MessageWritable
import com.tm.monitoring.TmCoreMediator
import com.tm.prefs.local.AutoTestPrefs
import com.tm.tasks.id.RemoteTask
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * duration is in minutes, as expiryTimestamp's multiplication by 60000 shows; configInitTs
 * defaults to the construction time.
 */
class AutoTestConfig(
    configId: Long = -1,
    val isLoggingEnabled: Boolean = false,
    isQueuedTaskExecution: Boolean = false,
    val isAcquireFullWakelockForSequence: Boolean = false,
    val isRestartSequence: Boolean = false,
    val runWithoutASTOptIn: Boolean = false,
    val startTimestamp: Long = 0L,
    private val duration: Long = 0L,
    var isAutoStartTasks: Boolean = false,
    val boundingArea: BoundingArea? = BoundingArea(),
    val tasks: MutableList<AutoTask> = ArrayList(),
    val remoteTaskDef: RemoteTask? = null,
    private val configInitTs: Long = TimeSource.currentTimeMillis()
) : MessageWritable {

    /**
     * The private setter means only reset changes the id after construction, as with
     * isQueuedTaskExecution below.
     */
    var configId: Long = configId
        private set

    var isQueuedTaskExecution: Boolean = isQueuedTaskExecution
        private set

    private val configVersion = 5

    /**
     * Compares every constructor value plus configVersion, including configInitTs, so equal
     * content built at different moments is unequal unless configInitTs was set explicitly.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || javaClass == other?.javaClass &&
                (other as AutoTestConfig).configId == configId &&
                other.isLoggingEnabled == isLoggingEnabled &&
                other.isQueuedTaskExecution == isQueuedTaskExecution &&
                other.isAcquireFullWakelockForSequence == isAcquireFullWakelockForSequence &&
                other.isRestartSequence == isRestartSequence &&
                other.runWithoutASTOptIn == runWithoutASTOptIn &&
                other.startTimestamp == startTimestamp &&
                other.duration == duration &&
                other.isAutoStartTasks == isAutoStartTasks &&
                boundingArea == other.boundingArea &&
                tasks == other.tasks &&
                remoteTaskDef == other.remoteTaskDef &&
                configInitTs == other.configInitTs &&
                configVersion == other.configVersion
    }

    /**
     * Uses the same fields as equals in a 31-multiplier chain, with null parts adding 0; because
     * tasks is mutable, the hash changes after addTask or reset.
     */
    override fun hashCode(): Int {
        val boundingAreaHashCode = boundingArea?.hashCode() ?: 0
        val remoteTaskDefHashCode = remoteTaskDef?.hashCode() ?: 0

        var result = configId.hashCode()
        result = result * 31 + isLoggingEnabled.hashCode()
        result = result * 31 + isQueuedTaskExecution.hashCode()
        result = result * 31 + isAcquireFullWakelockForSequence.hashCode()
        result = result * 31 + isRestartSequence.hashCode()
        result = result * 31 + runWithoutASTOptIn.hashCode()
        result = result * 31 + startTimestamp.hashCode()
        result = result * 31 + duration.hashCode()
        result = result * 31 + isAutoStartTasks.hashCode()
        result = result * 31 + boundingAreaHashCode
        result = result * 31 + tasks.hashCode()
        result = result * 31 + remoteTaskDefHashCode
        result = result * 31 + configInitTs.hashCode()
        result = result * 31 + configVersion
        return result
    }

    override fun toString(): String {
        return "AutoTestConfig{" +
                "queuedTaskExecution=" + isQueuedTaskExecution +
                ", acquireFullWakelockForSequence=" + isAcquireFullWakelockForSequence +
                ", tasks=" + tasks +
                ", loggingEnabled=" + isLoggingEnabled +
                ", configId='" + configId + '\''.toString() +
                ", startTimestamp=" + startTimestamp +
                ", duration=" + duration +
                ", autoStartTasks=" + isAutoStartTasks +
                ", boundingArea=" + boundingArea +
                ", configVersion=" + configVersion +
                ", configId=" + configId +
                ", configInitTs=" + configInitTs +
                ", isRestartSequence=" + isRestartSequence +
                ", runWithoutASTOptIn=" + runWithoutASTOptIn +
                ", remoteTaskDef=" + remoteTaskDef +
                '}'.toString()
    }

    /**
     * Afterwards isEmptyConfig is true; flags other than queued, timestamps, bounding area and
     * remote task keep their values.
     */
    fun reset() {
        if (tasks.isNotEmpty()) {
            tasks.clear()
        }

        configId = -1
        isQueuedTaskExecution = false
    }

    /**
     * Start 1_000_000 with duration 30 gives 1_000_000 + 30 × 60000 = 2_800_000; a non-positive
     * start or duration means no expiry, -1, which is what parseConfig's -1 defaults produce when
     * those keys are absent.
     */
    val expiryTimestamp: Long
        get() = if (startTimestamp <= 0L || duration <= 0L) -1 else startTimestamp + duration * 60000L

    val totalDurationMs: Long
        get() {
            var duration = 0L

            if (tasks.isNotEmpty()) {

                for (task in tasks) {
                    // Each task counts the larger of its run time and timeout. Example: (5000 ms,
                    // 10 s, wait 2000) and (8000 ms, 3 s, wait 1000) give 10000 and 8000; queued
                    // the total is 12000 + 9000 = 21000, otherwise the longest single span, 12000.
                    // With no tasks the result is 0.
                    val taskDuration: Long = Math.max(task.durationMs, task.timeoutSeconds * 1000L)
                    if (isQueuedTaskExecution) {
                        duration += taskDuration
                        duration += task.waitMs
                    } else {
                        duration = Math.max(duration, taskDuration + task.waitMs)
                    }
                }
            }

            return duration
        }

    /**
     * Needs both no tasks and id -1; parseConfig sets id 0 when the id key is absent, so a parsed
     * config without tasks still fails this test.
     */
    val isEmptyConfig: Boolean
        get() = tasks.isEmpty() && configId == -1L

    fun hasBoundingArea(): Boolean {
        // The smart cast after the null check lets isValid run on the non-null area.
        return boundingArea != null && boundingArea.isValid()
    }

    fun addTask(task: AutoTask) {
        tasks.add(task)
    }

    /*
     Serialization
     */

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // Uses the same keys parseConfig reads; the global st, call and data objects are not
        // written.
        val cfgJson = JSONObject()

        // Base information
        cfgJson.put("core.auto.cfg.id", configId)
        cfgJson.put("core.auto.cfg.start", startTimestamp)
        cfgJson.put("core.auto.cfg.dur", duration)
        // Autostart and opt-in are written as numbers, the sequence flags below as strings
        // "1"/"0"; org.json optInt also converts numeric strings, so both forms read back.
        cfgJson.put("core.auto.cfg.autostart", if (isAutoStartTasks) 1 else 0)
        cfgJson.put("core.auto.cfg.allow.without.optin", if (runWithoutASTOptIn) 1 else 0)
        cfgJson.put("core.auto.cfg.intitts", configInitTs)

        boundingArea?.let {
            // Bounding keys appear only for a valid area; on reading, each absent key becomes
            // -1.0.
            if (it.isValid()) {
                cfgJson.put("core.auto.cfg.bound.latcenter", it.latCenter)
                cfgJson.put("core.auto.cfg.bound.loncenter", it.lonCenter)
                cfgJson.put("core.auto.cfg.bound.latradius", it.latRadius)
                cfgJson.put("core.auto.cfg.bound.lonradius", it.lonRadius)
            }
        }

        remoteTaskDef?.let {
            cfgJson.put("remoteTask", RemoteTask.serializer.toJson(it))
        }

        // Sequence properties
        cfgJson.put("core.auto.cfg.seq.queued", if (isQueuedTaskExecution) "1" else "0")
        cfgJson.put("core.auto.cfg.seq.wl", if (isAcquireFullWakelockForSequence) "1" else "0")
        cfgJson.put("core.auto.cfg.log", if (isLoggingEnabled) "1" else "0")
        cfgJson.put("core.auto.cfg.seq.restart", if (isRestartSequence) "1" else "0")

        // With no tasks the tasks key is left out, and parseConfig then adds none.
        if (tasks.isNotEmpty()) {
            val tasksArray = JSONArray()

            for (task in tasks) {
                tasksArray.put(task.toJson())
            }

            cfgJson.put("core.auto.cfg.seq.tasks", tasksArray)
        }

        return cfgJson
    }

    fun save() {
        // toBase64 yields "" on failure, so a failed encoding stores an empty string, which load
        // treats as no config.
        AutoTestPrefs.setAutoTestConfig(toBase64())
    }

    private fun toBase64(): String {
        var output = ""

        try {
            // NO_WRAP keeps the text on one line; decodeConfig reverses it with the same flag and
            // UTF-8.
            output = Base64.encodeToString(
                toJson().toString().toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
        } catch (e: Exception) {
            TmCoreMediator.reportException(e)
        }

        return output
    }

    override fun writeTo(message: MessageBuilder) {
        // Fields go into a fresh nested builder, which is attached to message only at the end,
        // under "ATCFG".
        MessageBuilder()
            .add("v", configVersion)
            .addTimestamp("cits", configInitTs)
            .add("qe", isQueuedTaskExecution)
            .add("wl", isAcquireFullWakelockForSequence)
            .add("log", isLoggingEnabled)
            .add("restart", isRestartSequence)
            .add("id", configId)
            .addTimestamp("sts", startTimestamp)
            .add("dur", duration)
            .add("as", isAutoStartTasks)
            .add("runWoOptIn", runWithoutASTOptIn)
            .apply {
                // Inside also, unqualified add resolves to the apply receiver, the outer builder,
                // so the remote-task builder ends up nested under "remoteTask" of the ATCFG
                // record.
                remoteTaskDef?.let { task ->
                    MessageBuilder()
                        .add("id", task.id)
                        .add("source", task.source.value)
                        .add("campaignId", task.campaignId)
                        .addTimestamp("ts", task.timestamp)
                        .addTimestamp("tsLastProc", task.lastProcessedTs)
                        .add("maxAge", task.maxAge)
                        .also {
                            add("remoteTask", it)
                        }
                }
            }
            .apply {
                // hasBoundingArea already ensures a valid non-null area.
                if (hasBoundingArea()) {
                    boundingArea?.appendTo(this)
                }
            }
            .add("tasks", "t", tasks)
            .also {
                message.add("ATCFG", it)
            }
    }

    companion object Loader {
        @JvmStatic
        fun load() = AutoTestPrefs.getAutoTestConfig2().let {
            if (it.isNotEmpty()) {
                decodeConfig(it)
            } else {
                null
            }
        }

        private fun decodeConfig(serializedCfg: String): AutoTestConfig? {
            var cfg: AutoTestConfig? = null

            // Any failure, whether bad Base64, text that is not JSON, or a JSONException from
            // parseConfig, is reported and yields null.
            try {
                cfg = parseConfig(
                    JSONObject(
                        String(
                            Base64.decode(
                                serializedCfg,
                                Base64.NO_WRAP
                            ), Charsets.UTF_8
                        )
                    )
                )
            } catch (e: Exception) {
                TmCoreMediator.reportException(e)
            }

            return cfg
        }

        /**
         * Parses a configuration request.
         */
        @Throws(JSONException::class)
        fun parseConfig(jsonObj: JSONObject): AutoTestConfig {
            // Absent keys give id 0 (optLong without fallback), start and duration -1, and flags
            // false; autostart and opt-in accept any positive value, the sequence flags only
            // exactly 1.
            val cfg = Builder()
                .setConfigId(jsonObj.optLong("core.auto.cfg.id"))
                .setStartTimestamp(jsonObj.optLong("core.auto.cfg.start", -1L))
                .setDuration(jsonObj.optLong("core.auto.cfg.dur", -1L))
                .setAutoStart(jsonObj.optInt("core.auto.cfg.autostart", 0) > 0)
                .setAllowWithoutOptIn(jsonObj.optInt("core.auto.cfg.allow.without.optin", 0) > 0)
                .setQueued(jsonObj.optInt("core.auto.cfg.seq.queued", 0) == 1)
                .setAcquireWakelock(jsonObj.optInt("core.auto.cfg.seq.wl", 0) == 1)
                .setLogging(jsonObj.optInt("core.auto.cfg.log", 0) == 1)
                .setRestart(jsonObj.optInt("core.auto.cfg.seq.restart", 0) == 1)
                .setBoundingArea(
                    BoundingArea(
                        jsonObj.optDouble("core.auto.cfg.bound.latcenter", -1.0),
                        jsonObj.optDouble("core.auto.cfg.bound.loncenter", -1.0),
                        jsonObj.optDouble("core.auto.cfg.bound.latradius", -1.0),
                        jsonObj.optDouble("core.auto.cfg.bound.lonradius", -1.0)
                    )
                )
                .also {
                    // Only a positive stored init time is kept; otherwise the builder's creation
                    // time stands.
                    if (jsonObj.optLong("core.auto.cfg.intitts", -1L) > 0L) {
                        it.setConfigInitTs(jsonObj.optLong("core.auto.cfg.intitts", -1L))
                    }

                    // parse the remote task (may be absent)
                    if (jsonObj.has("remoteTask")) {
                        // getJSONObject throws JSONException when the value is not an object, and
                        // the exception reaches the caller.
                        val jsonRemoteObj = jsonObj.getJSONObject("remoteTask")
                        it.setRemoteTask(RemoteTask.serializer.fromJson(jsonRemoteObj))
                    }
                }
                .build()

            // Optional shared objects, null when absent, handed to every AutoTask.
            val globalSt = jsonObj.optJSONObject("core.auto.cfg.global.st")
            val globalCall = jsonObj.optJSONObject("core.auto.cfg.global.call")
            val globalData = jsonObj.optJSONObject("core.auto.cfg.global.data")

            jsonObj.optJSONObject("core.auto.cfg.global.st")

            if (jsonObj.has("core.auto.cfg.seq.tasks")) {
                // Tasks are added after build, in array order, to the list the config received
                // from the builder; a non-object element throws JSONException.
                val tasksArray = jsonObj.getJSONArray("core.auto.cfg.seq.tasks")
                val taskCount = tasksArray.length()

                for (i in 0 until taskCount) {
                    cfg.addTask(
                        AutoTask(
                            tasksArray.getJSONObject(i),
                            globalSt,
                            globalCall,
                            globalData,
                        )
                    )
                }
            }

            return cfg
        }
    }

    /**
     * queued and acquireWakelock start true here, unlike the primary constructor's false defaults,
     * and configInitTs is taken when the builder is created, not at build.
     */
    class Builder {
        private var remoteTaskDef: RemoteTask? = null
        private var configId: Long = -1
        private var boundingArea: BoundingArea? = BoundingArea()
        private var configInitTs: Long = TimeSource.currentTimeMillis()
        private val tasks: MutableList<AutoTask> = ArrayList()

        private var logging: Boolean = false
        private var queued: Boolean = true
        private var acquireWakelock: Boolean = true
        private var restart: Boolean = false
        private var allowWithoutOptIn = false
        private var startTimestamp: Long = 0
        private var duration: Long = 0
        private var autoStart: Boolean = false

        constructor()

        @Throws(JSONException::class)
        constructor(jsonObject: JSONObject) {
            // Parses fully first, so a JSONException leaves no builder; every field, including the
            // tasks, is then copied from the parsed config.
            val config = Loader.parseConfig(jsonObject)

            configId = config.configId
            logging = config.isLoggingEnabled
            queued = config.isQueuedTaskExecution
            acquireWakelock = config.isAcquireFullWakelockForSequence
            restart = config.isRestartSequence
            allowWithoutOptIn = config.runWithoutASTOptIn
            startTimestamp = config.startTimestamp
            duration = config.duration
            autoStart = config.isAutoStartTasks
            configInitTs = config.configInitTs

            boundingArea = config.boundingArea
            remoteTaskDef = config.remoteTaskDef
            tasks.addAll(config.tasks)
        }

        fun setDuration(duration: Long): Builder {
            this.duration = duration
            return this
        }

        fun setConfigId(id: Long): Builder {
            configId = id
            return this
        }

        fun setConfigInitTs(timestamp: Long): Builder {
            configInitTs = timestamp
            return this
        }

        fun setStartTimestamp(timestamp: Long): Builder {
            startTimestamp = timestamp
            return this
        }

        fun setLogging(enabled: Boolean): Builder {
            logging = enabled
            return this
        }

        fun setQueued(queued: Boolean): Builder {
            this.queued = queued
            return this
        }

        fun setRestart(restart: Boolean): Builder {
            this.restart = restart
            return this
        }

        fun setAcquireWakelock(acquire: Boolean): Builder {
            acquireWakelock = acquire
            return this
        }

        fun setAllowWithoutOptIn(allowed: Boolean): Builder {
            allowWithoutOptIn = allowed
            return this
        }

        fun setAutoStart(autoStartTasks: Boolean): Builder {
            autoStart = autoStartTasks
            return this
        }

        fun setBoundingArea(boundingArea: BoundingArea?): Builder {
            this.boundingArea = boundingArea
            return this
        }

        fun setRemoteTask(remoteTask: RemoteTask): Builder {
            remoteTaskDef = remoteTask
            return this
        }

        fun build(): AutoTestConfig {
            // The builder's own tasks list is passed, not a copy, so configs built from one
            // builder share it and later additions show in each.
            return AutoTestConfig(
                this.configId,
                this.logging,
                this.queued,
                this.acquireWakelock,
                this.restart,
                this.allowWithoutOptIn,
                this.startTimestamp,
                this.duration,
                this.autoStart,
                this.boundingArea,
                this.tasks,
                this.remoteTaskDef,
                this.configInitTs
            )
        }
    }
}
