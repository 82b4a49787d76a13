/*
 * Picks the Excel library for the office code from office.properties on the classpath, once at
 * class load. Only an api value of jxl, in any case and with any surrounding spaces, replaces the
 * poi default.
 */
package ins.framework.office.config;

import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OfficeConfig {
	static Log log = LogFactory.getLog(OfficeConfig.class);
	public static final String API_POI = "poi";
	public static final String API_JXL = "jxl";
	
	static String api = API_POI;
	static{
		// A missing file makes Properties.load fail on a null stream; like any other error it is
		// logged and poi is kept.
		try {
			Properties prop = new Properties();
			try (InputStream is = OfficeConfig.class.getResourceAsStream("/office.properties")) {
				prop.load(is);
			}
			if(prop.containsKey("api")){
				String api = (String)prop.get("api");
				api=api==null?"":api.trim().toLowerCase();
				if(API_JXL.equals(api)){
					OfficeConfig.api=API_JXL;
				}
			}
		} catch (Exception ex) {
			log.warn("设置office.properties配置文件时发生异常（将使用默认配置）：", ex);
		}
	}
	
	public static String getApi(){
		return api;
	}

}
