package com.zenvoza.usdk.server;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/** Stand-in for the usdk server at usdk_server: verifies logins, keeps and prints role reports. */
public final class UsdkServer {

	public static final List<JSONObject> reports = new CopyOnWriteArrayList<>();
	private static HttpServer server;

	public static synchronized void start(Context context) throws Exception {
		if (server != null) {
			return;
		}
		URI uri = URI.create(context.getPackageManager().getApplicationInfo(context.getPackageName(),
				PackageManager.GET_META_DATA).metaData.getString("usdk_server"));
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", exchange -> {
			String answer = "{\"code\":0}";
			try {
				JSONObject got = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
				if (exchange.getRequestURI().getPath().equals("/report")) {
					reports.add(got);
					System.out.println("usdk 服务器收到角色上报：" + got);
				} else if (got.optString("username").isEmpty() || got.optString("sign").isEmpty()) {
					answer = "{\"code\":1,\"msg\":\"缺少用户名或签名\"}";
				} else {
					answer = "{\"code\":0,\"uSdkUniqueKey\":" + JSONObject.quote(got.optString("uSdkUniqueKey"))
							+ ",\"uSdkToken\":\"" + UUID.randomUUID() + "\"}";
				}
			} catch (Exception e) {
				throw new IOException(e);
			}
			byte[] bytes = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	public static synchronized void stop() {
		server.stop(0);
		server = null;
	}
}
