public class JSPerlesTools {
	/**
	 * & is rewritten as &amp; and < as &lt;; a null s throws NullPointerException.
	 */
	public static String HtmlEscape(String s)
	  {
	    return s.replaceAll("&","&amp;").replaceAll("<","&lt;");
	  }
	
	
}
