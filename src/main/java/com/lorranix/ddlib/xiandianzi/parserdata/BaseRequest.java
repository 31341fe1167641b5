/*
 * Sends a form-encoded POST to the URL set beforehand and turns the reply into a T through the
 * subclass's paserBody. postRequest calls listener.start on the caller's thread and runs the
 * request on the shared ThreadPoolManager. It then posts end or error back through a main-looper
 * Handler. setRequestUrl and setRequestListener must both be called before postRequest, because
 * both values are read there.
 */
package com.lorranix.ddlib.xiandianzi.parserdata;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorranix.ddlib.xiandianzi.thread.ThreadPoolManager;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 以表单 POST 请求接口：在线程池中请求并解析，结果回到主线程交给 RequestListener
 */
public abstract class BaseRequest<T> {
	protected Context context;
	private String requestUrl;
	private RequestListener<T> listener;
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever pool thread finished
	 * the request.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public BaseRequest(Context context) {
		this.context = context;
	}

	protected abstract T paserBody(String body);

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public void setRequestListener(RequestListener<T> listener) {
		this.listener = listener;
	}

	public void postRequest(final List<NameValuePair> params) {
		listener.start();
		ThreadPoolManager.getInstance().addTask(new Runnable() {
			@Override
			public void run() {
				DefaultHttpClient client = new DefaultHttpClient();
				try {
					HttpPost post = new HttpPost(requestUrl);
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
					HttpResponse response = client.execute(post);
					int status = response.getStatusLine().getStatusCode();
					// Any status other than 200 becomes an error message made of the code and
					// reason, such as "404 Not Found", and the body is never parsed.
					if (status != 200) {
						postError(status + " " + response.getStatusLine().getReasonPhrase());
						return;
					}
					// paserBody runs here on the pool thread; only its result crosses over to the
					// main thread.
					final T result = paserBody(EntityUtils.toString(response.getEntity(), "UTF-8"));
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.end(result);
						}
					});
				} catch (Exception e) {
					// 网络或解析出错：交给 error，由页面显示默认提示
					e.printStackTrace();
					postError(null);
				} finally {
					// Runs after success, error and exception alike, so each request's client
					// releases its connections.
					client.getConnectionManager().shutdown();
				}
			}
		});
	}

	private void postError(final String errmsg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.error(errmsg);
			}
		});
	}
}
