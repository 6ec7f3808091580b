public class JSPerlesTools {
	/**
	 * Only & is rewritten, as &amp;; a null s throws NullPointerException.
	 */
	public static String HtmlEscape(String s)
	  {
	    return s.replaceAll("&","&amp;");
	  }
	
	
}
