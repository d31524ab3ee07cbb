/*
 * Stand-in for the ip lookup page http://city.ip138.com/ip2city.asp that AppActivity.GetNetIp reads:
 * it answers the caller's own address in square brackets, with where it is from, as the page does.
 */
package standin;

import java.net.InetAddress;

public final class IpLookupServer {

	private IpLookupServer() {
	}

	public static void register() {
		StandInServer.register(request -> {
			if (!request.path.equals("/ip2city.asp")) {
				return null;
			}
			InetAddress address = InetAddress.getByName(request.remoteAddress);
			String from = address.isLoopbackAddress() || address.isSiteLocalAddress() || address.isLinkLocalAddress() ? "本地局域网" : "未知地区";
			return StandInServer.Response.html("<html><head><title>您的IP地址</title></head><body style=\"margin:0px\"><center>您的IP是：["
					+ address.getHostAddress() + "] 来自：" + from + "</center></body></html>");
		}, "city.ip138.com");
	}
}
