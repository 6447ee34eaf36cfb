/* Stand-in for the xUtils 2 library (com.lidroid.xutils), which no registry serves: a POST body of strings and files. */
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	private final List<String> names = new ArrayList<String>();
	private final List<Object> values = new ArrayList<Object>();
	private boolean multipart;

	public void addBodyParameter(String name, String value) {
		names.add(name);
		values.add(value);
	}

	public void addBodyParameter(String name, File file) {
		names.add(name);
		values.add(file);
		multipart = true;
	}

	/** 写出请求体：只有字符串时为表单编码，有文件时为 multipart/form-data */
	public void writeTo(HttpURLConnection c) throws IOException {
		c.setDoOutput(true);
		if (!multipart) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < names.size(); i++) {
				if (i > 0) sb.append('&');
				sb.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=');
				if (values.get(i) != null) sb.append(URLEncoder.encode((String) values.get(i), "UTF-8"));
			}
			byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			c.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
			return;
		}
		String boundary = "xUtilsBoundary" + System.nanoTime();
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			for (int i = 0; i < names.size(); i++) {
				Object v = values.get(i);
				String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\"";
				head += v instanceof File ? "; filename=\"" + ((File) v).getName() + "\"\r\nContent-Type: application/octet-stream"
						: "\r\nContent-Type: text/plain; charset=UTF-8";
				out.write((head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				if (v instanceof File) {
					try (InputStream in = new FileInputStream((File) v)) {
						byte[] buf = new byte[8192];
						for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
					}
				} else if (v != null) {
					out.write(((String) v).getBytes(StandardCharsets.UTF_8));
				}
				out.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < names.size(); i++) {
			if (i > 0) sb.append('&');
			Object v = values.get(i);
			sb.append(names.get(i)).append('=').append(v instanceof File ? ((File) v).getPath() : v);
		}
		return sb.toString();
	}
}
