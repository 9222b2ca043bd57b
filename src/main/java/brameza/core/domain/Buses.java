/*
 * Holds one bus line as five plain string fields set one by one; nothing is parsed or checked, so
 * the times and stops stay in whatever text the caller gave.
 */
package brameza.core.domain;

/**
 * 公交线路：线路号、运营时间、起点、终点、途经站（AroundBusesActivity 的固定列表）
 */
public class Buses {

	private String busno;
	private String timeframe;
	private String startings;
	private String endings;
	/**
	 * route is one string, not a list, so any separator between stops is whatever the filler used.
	 */
	private String route;

	public String getBusno() {
		return busno;
	}

	public void setBusno(String busno) {
		this.busno = busno;
	}

	public String getTimeframe() {
		return timeframe;
	}

	public void setTimeframe(String timeframe) {
		this.timeframe = timeframe;
	}

	public String getStartings() {
		return startings;
	}

	public void setStartings(String startings) {
		this.startings = startings;
	}

	public String getEndings() {
		return endings;
	}

	public void setEndings(String endings) {
		this.endings = endings;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}
}
