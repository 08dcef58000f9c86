/*
 * Loads two JSON configurations from raw resources into static state and maps measured values onto
 * localized texts using thresholds taken from them. init must run first: it parses the bundled
 * default configuration, then the caller's file, falls back to the default when that parse throws,
 * and only then publishes the singleton that getConfiguration returns. Each text method picks a
 * lower and an upper limit, preferring the loaded configuration and falling back to the default
 * one limit at a time. It then buckets the value as below the lower limit, above the upper limit
 * or in between. The boolean flags and getSpeedInfo read the loaded configuration, or the default
 * when it is null.
 */
package com.lorrania.netperform.model;

import android.content.Context;

import com.lorrania.commonutils.logger.VFLog;
import com.lorrania.netperform.NetPerform;
import com.lorrania.netperform.R;
import com.lorrania.netperform.utils.JsonUtil;

import java.io.IOException;

public class ConfigManager
{
    /**
     * Raw resource holding the bundled configuration; it is parsed on every init and supplies the
     * fallback for unset or unusable values.
     */
    private static final int CONFIG_DEFAULT_FILE = R.raw.default_config;

    /**
     * Assigned only at the end of init, so getConfiguration returns null until an init call has
     * completed.
     */
    private static ConfigManager instance;

    /**
     * Static, so every call reads the configuration loaded by the latest init, whichever reference
     * it goes through.
     */
    private static Config config;

    /**
     * Parsed from the bundled resource; every fallback branch below reads it without a null check.
     */
    private static Config defaultConfig;

    private ConfigManager()
    {

    }

    /**
     * Returns the instance created by the last completed init, or null if init has not yet run or
     * its default parse threw.
     */
    public static ConfigManager getConfiguration()
    {
        return instance;
    }

    public static void init(final Context ctx, final int configFileId) throws IOException
    {
        // Parsed first and outside the try, so an exception here leaves init before the caller's
        // file is read and before instance is replaced.
        defaultConfig = JsonUtil.deserializeJson(ctx, CONFIG_DEFAULT_FILE, Config.class);

        try
        {
            // Any exception raised while reading the caller's file is caught below, so a broken
            // custom configuration does not stop init.
            config = JsonUtil.deserializeJson(ctx, configFileId, Config.class);
        }
        catch (Exception e)
        {
            // Tag the log with the name of the current method.
            VFLog.e(Thread.currentThread().getStackTrace()[2].getMethodName(), e.toString());
            // From here on config and defaultConfig are the same object, so every fallback branch
            // yields the same values as the primary read.
            config = defaultConfig;
        }

        // Created last, so a non-null instance means both configuration fields have been assigned.
        instance = new ConfigManager();
    }

    /**
     * Buckets a download speed into a fail, low, average or high text. With lower limit 5 and
     * upper limit 20, a speed of 0 gives fail, 3 gives low, 5 and 20 give average, and 25 gives
     * high, because both bounds count as average.
     */
    public String getDownloadChannelProperText(final double speed)
    {
        String text = "";

        float averageLowerLimit;

        // A zero or negative speed is treated as a failed measurement and is never compared with
        // the limits.
        if (speed > 0)
        {
            // A limit of zero or less counts as unset, so the default's limit is used instead;
            // these reads assume config and its speed info are non-null.
            if (config.getSpeedInfo().getAverageLowerLimit() > 0)
            {
                averageLowerLimit = config.getSpeedInfo().getAverageLowerLimit();
            }
            else
            {
                averageLowerLimit = defaultConfig.getSpeedInfo().getAverageLowerLimit();
            }

            if (speed < averageLowerLimit)
            {
                text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_download_low_text");
            }
            else
            {
                float averageUpperLimit;
                // The configured upper limit is taken only if it is positive and above the chosen
                // lower limit. A config with lower 10 and upper 8 therefore uses the default's
                // upper limit.
                if (config.getSpeedInfo().getAverageUpperLimit() > 0 &&
                        config.getSpeedInfo().getAverageUpperLimit() > averageLowerLimit)
                {
                    averageUpperLimit = config.getSpeedInfo().getAverageUpperLimit();
                }
                else
                {
                    averageUpperLimit = defaultConfig.getSpeedInfo().getAverageUpperLimit();
                }


                if (speed > averageUpperLimit)
                {
                    text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_download_high_text");
                }
                else
                {
                    text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_download_average_text");
                }
            }
        }
        else
        {
            text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_download_fail_text");
        }

        return text;
    }

    /**
     * Buckets a ping value where smaller is better, so the upper limit is the good threshold and
     * the lower limit the bad one. With upper 50 and lower 150, a ping of 30 gives the high text,
     * 50 to 150 give average, 200 gives low, and 0 or less gives fail.
     */
    public String getPingChannelProperText(final double speed)
    {
        String text = "";

        float averageUpperLimit;

        if (speed > 0)
        {
            // Each step of the chain is null-checked, so a configuration without speed info or
            // ping settings falls back to the default's ping limit.
            if (config != null &&
                config.getSpeedInfo() != null &&
                config.getSpeedInfo().getPingChannelConfig() != null &&
                config.getSpeedInfo().getPingChannelConfig().getAverageUpperLimit() > 0)
            {
                averageUpperLimit = config.getSpeedInfo().getPingChannelConfig().getAverageUpperLimit();
            }
            else
            {
                averageUpperLimit = defaultConfig.getSpeedInfo().getPingChannelConfig().getAverageUpperLimit();
            }

            // A lower ping means a better channel, so the texts are inverted.
            if (speed < averageUpperLimit)
            {
                text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_ping_high_text");
            }
            else
            {
                float averageLowerLimit;
                // The configured lower limit must be positive and larger than the chosen upper
                // limit, matching the inverted order of ping thresholds.
                if (config != null &&
                    config.getSpeedInfo() != null &&
                    config.getSpeedInfo().getPingChannelConfig() != null &&
                    config.getSpeedInfo().getPingChannelConfig().getAverageLowerLimit() > 0 &&
                    config.getSpeedInfo().getPingChannelConfig().getAverageLowerLimit() > averageUpperLimit)
                {
                    averageLowerLimit = config.getSpeedInfo().getPingChannelConfig().getAverageLowerLimit();
                }
                else
                {
                    averageLowerLimit = defaultConfig.getSpeedInfo().getPingChannelConfig().getAverageLowerLimit();
                }

                if (speed > averageLowerLimit)
                {
                    text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_ping_low_text");
                }
                else
                {
                    text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_ping_average_text");
                }
            }
        }
        else
        {
            text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_ping_fail_text");
        }

        return text;
    }

    /**
     * Uses the same limit selection as the download text but has no zero check. With a positive
     * lower limit, a zero or negative speed gets the low description rather than a failure text.
     */
    public String getSpeedDescriptionText(final double speed)
    {
        String text = "";

        float averageLowerLimit;

        if (config.getSpeedInfo().getAverageLowerLimit() > 0)
        {
            averageLowerLimit = config.getSpeedInfo().getAverageLowerLimit();
        }
        else
        {
            averageLowerLimit = defaultConfig.getSpeedInfo().getAverageLowerLimit();
        }

        if (speed < averageLowerLimit)
        {
            text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_low_speed_description_text");
        }
        else
        {
            float averageUpperLimit;
            if (config.getSpeedInfo().getAverageUpperLimit() > 0 &&
                    config.getSpeedInfo().getAverageUpperLimit() > averageLowerLimit)
            {
                averageUpperLimit = config.getSpeedInfo().getAverageUpperLimit();
            }
            else
            {
                averageUpperLimit = defaultConfig.getSpeedInfo().getAverageUpperLimit();
            }

            if (speed > averageUpperLimit)
            {
                text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_high_speed_description_text");
            }
            else
            {
                text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_average_speed_description_text");
            }
        }

        return text;
    }

    /**
     * Returns the loaded configuration's speed info when both config and its speed info are
     * non-null, otherwise the default configuration's.
     */
    public Config.SpeedInfo getSpeedInfo()
    {
        Config c = (config != null && config.getSpeedInfo() != null) ? config : defaultConfig;

        return c.getSpeedInfo();
    }

    /**
     * Chooses the low, average or high usage text with the same limit selection and inclusive
     * bounds as getSpeedDescriptionText; only the content keys differ.
     */
    public String getSpeedUsageText(final double speed)
    {
        String text = "";

        float averageLowerLimit;

        if (config.getSpeedInfo().getAverageLowerLimit() > 0)
        {
            averageLowerLimit = config.getSpeedInfo().getAverageLowerLimit();
        }
        else
        {
            averageLowerLimit = defaultConfig.getSpeedInfo().getAverageLowerLimit();
        }

        if (speed < averageLowerLimit)
        {
            text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_low_speed_usage_text");
        }
        else
        {
            float averageUpperLimit;
            if (config.getSpeedInfo().getAverageUpperLimit() > 0 &&
                    config.getSpeedInfo().getAverageUpperLimit() > averageLowerLimit)
            {
                averageUpperLimit = config.getSpeedInfo().getAverageUpperLimit();
            }
            else
            {
                averageUpperLimit = defaultConfig.getSpeedInfo().getAverageUpperLimit();
            }
            if (speed > averageUpperLimit)
            {
                text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_high_speed_usage_text");
            }
            else
            {
                text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_average_speed_usage_text");
            }
        }

        return text;
    }

    /**
     * Upload counterpart of getDownloadChannelProperText, reading limits from the upload channel
     * settings with a null check on each step of the chain; a zero or negative speed yields the
     * fail text.
     */
    public String getUploadChannelProperText(final double speed)
    {
        String text = "";

        float averageLowerLimit;

        if (speed > 0)
        {
            if (config != null &&
                config.getSpeedInfo() != null &&
                config.getSpeedInfo().getUploadChannelConfig() != null &&
                config.getSpeedInfo().getUploadChannelConfig().getAverageLowerLimit() > 0)
            {
                averageLowerLimit = config.getSpeedInfo().getUploadChannelConfig().getAverageLowerLimit();
            }
            else
            {
                averageLowerLimit = defaultConfig.getSpeedInfo().getUploadChannelConfig().getAverageLowerLimit();
            }

            if (speed < averageLowerLimit)
            {
                text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_upload_low_text");
            }
            else
            {
                float averageUpperLimit;

                // The upper limit comes from config only when it is positive and above the chosen
                // lower limit; lower 2 with upper 1.5 falls back to the default's upper limit.
                if (config != null &&
                    config.getSpeedInfo() != null &&
                    config.getSpeedInfo().getUploadChannelConfig() != null &&
                    config.getSpeedInfo().getUploadChannelConfig().getAverageUpperLimit() > 0 &&
                    config.getSpeedInfo().getUploadChannelConfig().getAverageUpperLimit() > averageLowerLimit)
                {
                    averageUpperLimit = config.getSpeedInfo().getUploadChannelConfig().getAverageUpperLimit();
                }
                else
                {
                    averageUpperLimit = defaultConfig.getSpeedInfo().getUploadChannelConfig().getAverageUpperLimit();
                }

                if (speed > averageUpperLimit)
                {
                    text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_upload_high_text");
                }
                else
                {
                    text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_upload_average_text");
                }
            }
        }
        else
        {
            text = NetPerform.getVfgContentManager().getStringByKey("netperform_config_upload_fail_text");
        }

        return text;
    }

    /**
     * Reads the flag from the loaded configuration, or from the default when config is null; the
     * two flag methods below follow the same pattern.
     */
    public boolean isResettingUserIDEnabled()
    {
        boolean resettingUserIDEnabled;

        Config c = (config != null) ? config : defaultConfig;

        resettingUserIDEnabled = c.isResettingUserIDEnabled();

        return resettingUserIDEnabled;
    }

    public boolean isSharingSpeedTestResultsEnabled()
    {
        boolean sharingSpeedTestResultsEnabled;

        Config c = (config != null) ? config : defaultConfig;

        sharingSpeedTestResultsEnabled = c.isSharingSpeedTestResultsEnabled();

        return sharingSpeedTestResultsEnabled;
    }

    public boolean isSlowWifi()
    {
        boolean wifiSlow;

        Config c = (config != null) ? config : defaultConfig;

        wifiSlow = c.isSlowWifi();

        return wifiSlow;
    }
}
