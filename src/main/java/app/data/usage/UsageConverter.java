package app.data.usage;

import com.ixvoza.mvax.time.TimeSpan;

import java.util.List;

/**
 * Turns data buckets into the uid their sum carries, a covered time span and a key K.
 */
public interface UsageConverter<K> {

    int getUid(DataBucket bucket);

    TimeSpan getTimeSpan(List<DataBucket> buckets);

    K getKey(DataBucket usage);
}
