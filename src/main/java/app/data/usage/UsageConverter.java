package app.data.usage;

import com.ixvoza.mvax.time.TimeSpan;

import java.util.List;

/**
 * Turns data buckets into byte counts, a covered time span and a key K.
 */
public interface UsageConverter<K> {

    int getBytes(DataBucket bucket);

    TimeSpan getTimeSpan(List<DataBucket> buckets);

    K getKey(DataBucket usage);
}
