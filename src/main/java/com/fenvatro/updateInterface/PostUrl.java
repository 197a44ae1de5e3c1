package com.fenvatro.updateInterface;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one POST and returns the whole response body as a String.
 */
public class PostUrl {
	public PostUrl() {
	}

	/**
	 * @param url
	 *            发送请求的URL
	 * @param param
	 *            请求参数，如：name=setup&a=110&b=-1；
	 * @return 服务器返回的数据
	 * @throws Exception
	 */
	public static String sendPost(String url, String param) throws Exception {
		// 服务器返回物
		String result = "";
		// 创建一个URL对象
		URL httpURL = new URL(url);
		// 创建一个HTTP连接
		HttpURLConnection conn = (HttpURLConnection) httpURL
				.openConnection();
		// (允许我们使用用户的输入)
		conn.setDoOutput(true);
		// (允许我们获取对方的输出)
		conn.setDoInput(true);
		// 创建到远程对象的一个PrintWriter（）的实例方法（允许我们使用用户的输入）；
		PrintWriter out = new PrintWriter(conn.getOutputStream());
		// 发送请求参数
		out.print(param);
		// Flush the buffer to send the data
		out.flush();
		// Close the writer
		out.close();
		// 将返回的数据存入字节数组，其中有效数据字节长度为bl;
		byte[] b = new byte[1024];
		int bl = 0;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// HttpURLConnection throws an IOException here for error status codes, and that exception
		// reaches the caller.
		InputStream is = conn.getInputStream();
		// 循环读取返回数据，读到末尾时bl为-1，写入时抛出越界异常而结束循环；读取出错时异常交给调用者
		try {
			while (true) {
				// 读取指定长度的数据字节写入到缓冲区
				bl = is.read(b, 0, 1024);
				// 先收齐全部字节，最后整体按UTF-8转成字符串，多字节字符不会被拆开
				bytes.write(b, 0, bl);
			}
		} catch (IndexOutOfBoundsException e) {
		}
		is.close();
		conn.disconnect();
		// The body is always decoded as UTF-8, whatever charset the server declares.
		result = new String(bytes.toByteArray(), "UTF-8");
		return result;
	}
}
