/*
 * Updates a running query's elapsed-time display from its own thread. About every half second it
 * measures the time since the given start and formats it as hours, minutes, seconds and, under one
 * second, milliseconds. It writes the text to the QueryRunner's detail status. The loop ends when
 * stop is called or the sleep is interrupted.
 */
package de.velvonia.gui.editor;

final class ElapsedTimer implements Runnable {

  private QueryRunner query = null;

  private long startTime;

  private boolean running = true;

  public ElapsedTimer(QueryRunner query, long startTime) {
    this.query = query;
    this.startTime = startTime;
  }

  @Override
  public void run() {
    long seconds = 0;
    long minutes = 0;
    long hours = 0;
    long millis = 0;

    while (running) {
      try {
        Thread.sleep(500);
      } catch (InterruptedException e) {
        running = false;
      }

      millis = System.currentTimeMillis() - startTime;
      if (millis > 0 && millis > 0) {
        // Example: millis 3725400 gives totalSeconds 3725, seconds 5, remainingSeconds 3720,
        // totalMinutes 62, minutes 2, remainingMinutes 60, hours 1, shown as "1h 2m 5s ".
        long totalSeconds = millis / 1000;
        seconds = totalSeconds % 60;
        // only the full minutes left after the seconds are taken off
        long remainingSeconds = totalSeconds - seconds;
        if (remainingSeconds > 0) {
          long totalMinutes = remainingSeconds / 60;
          minutes = totalMinutes % 60;
          long remainingMinutes = totalMinutes - minutes;
          if (remainingMinutes > 0) {
            long totalHours = remainingMinutes / 60;
            hours = totalHours % 60;
          }
        }
      }
      // Once a larger unit is printed, every smaller unit follows even when zero, so the text
      // reads "1h 0m 0s " rather than "1h ".
      boolean started = false;
      String timeText = "";
      if (hours > 0) {
        timeText += hours + "h ";
        started = true;
      }

      if (minutes > 0 || started) {
        timeText += minutes + "m ";
        started = true;
      }

      if (seconds > 0 || started) {
        timeText += seconds + "s ";
      }

      // Milliseconds appear only in the first second, for example "450ms ", when the seconds,
      // minutes and hours parts are all empty.
      if (millis < 1000) {
        timeText += millis + "ms ";
      }

      // True replaces only the detail part, leaving the query's current step message in place.
      query.appendStatus(timeText, true);
    }
  }

  public void stop() {
    this.running = false;
  }

}
