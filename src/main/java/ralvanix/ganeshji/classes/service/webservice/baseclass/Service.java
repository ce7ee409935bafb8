package ralvanix.ganeshji.classes.service.webservice.baseclass;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Base class of the web services: value checks, the JSON mapping and the HTTP POST they share.
 */
public class Service
{
	private static final ObjectMapper mapper = new ObjectMapper();

	protected boolean stringHasValue(String value)
	{
		return value != null && !value.equals("");
	}

	protected boolean mapHasValue(Map<String, Object> value)
	{
		return value != null && value.size() > 0;
	}

	protected boolean arrayHasValue(ArrayList<Object> value)
	{
		return value != null && value.size() > 0;
	}

	/**
	 * Seconds since midnight GMT, January 1st, 1970.
	 */
	protected String currentTimeStamp()
	{
		return String.valueOf(System.currentTimeMillis() / 1000L);
	}

	protected String jsonFromObject(Object object) throws IOException
	{
		return mapper.writeValueAsString(object);
	}

	/**
	 * JSON objects come back as Maps and arrays as ArrayLists; whole numbers as Integer or Long,
	 * the others as Double.
	 */
	protected Object objectFromJson(String json) throws IOException
	{
		return mapper.readValue(json, Object.class);
	}

	/**
	 * POSTs the JSON to the URL and returns the reply body.
	 */
	protected String serviceResponseByPostJson(String requestUrl, String json) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
		try
		{
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();

			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0)
			{
				body.write(buffer, 0, length);
			}
			in.close();
			return body.toString("UTF-8");
		}
		finally
		{
			connection.disconnect();
		}
	}
}
