/*
 * Runs an AsyncHttpRequest2 request, then after the base onPostExecute hands the result and its
 * communicationType to the GMain observer, letting one handler tell replies apart.
 */
package syronor.hitpoint.planets;

public class GAsyncHttpRequest extends AsyncHttpRequest2 {

	private int							communicationType;	
	private GMain                       observer;

	public GAsyncHttpRequest	(GMain observer,int communicationType){;
		this.communicationType	= communicationType;
		this.observer		    = observer;
	}
	protected void onPostExecute(String param) {

		super.onPostExecute(param);

		if (observer != null) {
			observer.onPostExecute(this,communicationType,param);
		}
	}
}
