/*
 * Lazily builds and caches two Retrofit instances in static fields. The main one uses the base
 * URL, market and environment stored in AppSharedPreference and adds certificate pinning and a
 * header interceptor. The second is a plain client aimed at a fixed gateway URL.
 * AddHeaderInterceptor reads the static device, market, context and printer that getClient fills
 * in, so getClient must build the main client before that interceptor runs. cancelAllApiRequest
 * stops calls through the shared client field only.
 */
package com.ixvoza.idsdk.id.network;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoza.idsdk.id.constants.CertfPinner;
import com.ixvoza.idsdk.id.constants.Const;
import com.ixvoza.idsdk.id.storage.AppSharedPreference;
import com.ixvoza.idsdk.id.utils.Device;
import com.ixvoza.idsdk.id.utils.SDKEnvironment;
import com.ixvoza.idsdk.id.utils.SdkNetworkInfo;
import com.ixvoza.idsdk.utils.EnvironmentType;
import com.ixvoza.idsdk.utils.Printer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAppClient {

  /**
   * Rebuilt on the next getClient call whenever Const.isFromChangeEnvOrLoa is true, so an
   * environment change picks up the new base URL and pinning.
   */
  private static Retrofit retrofit = null;
  private static Retrofit retrofitApix = null;
  private static Context mContext = null;
  private static Device device = null;
  private static Printer printer = null;
  /**
   * Shared with cancelAllApiRequest. getLocalHostClient builds its own local OkHttpClient, so its
   * calls are never cancelled from here.
   */
  private static OkHttpClient client;
  /**
   * Read once when the client is built, so a later market change reaches the headers only after
   * the client is rebuilt.
   */
  private static String market;

  private RetrofitAppClient() {

  }

  public static Retrofit getClient(Context context) {

    printer = Printer.getInstance(context);
    mContext = context;
    AppSharedPreference appSharedPreference;
    // The flag is not cleared here, so every call rebuilds the client for as long as it stays
    // true.
    if (Const.isFromChangeEnvOrLoa) {
      retrofit = null;
    }
    if (retrofit == null) {
      appSharedPreference = AppSharedPreference.getInstance(context);
      device = new Device();
      printer.d("Getting retrofit client...");
      market = appSharedPreference.getMarket();
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      logging.setLevel(HttpLoggingInterceptor.Level.BODY);
      // Body logging and timeouts only outside of production
      try {
        // An empty stored environment fails the first test and takes the production branch, which
        // has no body logging and uses OkHttp's default timeouts.
        if (!TextUtils.isEmpty(appSharedPreference.getEnvironment()) && !appSharedPreference.getEnvironment().equalsIgnoreCase(EnvironmentType.PROD.name())) {
          client = new OkHttpClient.Builder()
                  .addInterceptor(logging)
                  .connectTimeout(15, TimeUnit.SECONDS)
                  .writeTimeout(15, TimeUnit.SECONDS)
                  .readTimeout(15, TimeUnit.SECONDS)
                  .certificatePinner(CertfPinner.provideCertificatePinner(context))
                  .addNetworkInterceptor(new AddHeaderInterceptor())
                  .build();
        }
        else
        {
          client = new OkHttpClient.Builder()
                  .certificatePinner(CertfPinner.provideCertificatePinner(context))
                  .addNetworkInterceptor(new AddHeaderInterceptor())
                  .build();
        }
      } catch (IllegalStateException e) {
        printer.e("Exception:Retrofit IllegalStateException:  " + Log.getStackTraceString(e));
      } catch (Exception e) {
        printer.e("Exception:Retrofit Exception:  " + Log.getStackTraceString(e));

      }
      // Retrofit requires the stored environment URL to end in "/" and throws
      // IllegalArgumentException otherwise.
      retrofit = new Retrofit.Builder()
              .baseUrl(appSharedPreference.getEnvironmentUrl())
              .client(client)
              .addConverterFactory(GsonConverterFactory.create())
              .build();
    }
    return retrofit;
  }


  /**
   * Unlike getClient, nothing resets retrofitApix, so it is built once per process and reused
   * afterwards.
   */
  public static Retrofit getLocalHostClient(Context context) {

    printer = Printer.getInstance(context);
    mContext = context;
    if (retrofitApix == null) {
      device = new Device();
      printer.d("Getting retrofit client for first time apix");

      OkHttpClient client = null;
      try {
        client = new OkHttpClient.Builder()
                .build();
      } catch (IllegalStateException e) {
        printer.e("Exception:Retrofit IllegalStateException:  " + Log.getStackTraceString(e));
      } catch (Exception e) {
        printer.e("Exception:Retrofit Exception:  " + Log.getStackTraceString(e));

      }
      retrofitApix = new Retrofit.Builder()
              .baseUrl(SDKEnvironment.gatewayUrl("http://192.168.1.2:8080"))
              .client(client)
              .addConverterFactory(GsonConverterFactory.create())
              .build();
    }
    return retrofitApix;
  }


  public static class AddHeaderInterceptor implements Interceptor {
    /**
     * Uses the static printer, which getClient assigns before it constructs this interceptor.
     */
    AddHeaderInterceptor() {
      printer.d("AddHeaderInterceptor constructor");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

      printer.d("User-Agent = " + device.getUserAgent());
      // Runs as a network interceptor, so it sees every request that goes to the network,
      // including redirects and retries. Content-Type is removed before it is added so that
      // exactly one value remains.
      Request.Builder builder = chain.request().newBuilder();
      builder.addHeader("Accept", "application/json");
      builder.addHeader("User-Agent", device.getUserAgent());
      builder.removeHeader("Content-Type");
      builder.addHeader("Content-Type", "application/json");
      String networkType = SdkNetworkInfo.getNetworkType(mContext);
      printer.d("Network Type: " + networkType);
      // Only on mobile data does the request carry the upper-cased market, for example "abc"
      // becoming "ABC". Each IP header is added only when an address was found.
      if (!TextUtils.isEmpty(networkType) && networkType.equals("DATA")) {
        builder.addHeader("x-vf-onnet", market.toUpperCase());
        String ipV4Address = SdkNetworkInfo.getIPv4Address();
        printer.d("ipv4 address: " + ipV4Address);
        if (!TextUtils.isEmpty(ipV4Address)) {
          builder.addHeader("x-vf-client-ipv4", "" + ipV4Address);
        }
        String ipv6 = SdkNetworkInfo.getIPv6Address();
        printer.d("ipv6 address: " + ipv6);
        if (!TextUtils.isEmpty(ipv6)) {
          builder.addHeader("x-vf-client-ipv6", "" + ipv6);
        }
      }
      return chain.proceed(builder.build());
    }
  }

  /**
   * Does nothing until getClient has built the main client. When it runs, it cancels both queued
   * and running calls on the shared dispatcher.
   */
  public static void cancelAllApiRequest() {
    if (retrofit != null && client != null) {
      printer.d("cancelling api requests");
      client.dispatcher().cancelAll();
    }

  }

}
