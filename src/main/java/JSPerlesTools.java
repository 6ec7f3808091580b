public class JSPerlesTools {
	/**
	 * & is rewritten as &amp;, < as &lt; and " as &quot;; a null s throws NullPointerException.
	 */
	public static String HtmlEscape(String s)
	  {
	    return s.replaceAll("&","&amp;").replaceAll("<","&lt;").replaceAll("\"","&quot;");
	  }
	
	
}
