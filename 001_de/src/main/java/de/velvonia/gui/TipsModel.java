/*
 * Supplies the fixed hints for a SwingX tip-of-the-day dialog. The constructor adds each tip once
 * to the inherited model, in the order they are shown. Each DefaultTip pairs an id string with
 * HTML text, and the html wrapper lets the Swing label render bold key names and line breaks.
 */
package de.velvonia.gui;

import org.jdesktop.swingx.tips.DefaultTip;
import org.jdesktop.swingx.tips.DefaultTipOfTheDayModel;

public class TipsModel extends DefaultTipOfTheDayModel
{
  /**
   * Ids are not consecutive (4, 5, 6 and 14 are absent); the model follows the order of the add
   * calls, not the numeric order of the ids.
   */
  public TipsModel()
  {
    super();
    this.add( new DefaultTip( "1", "<html>You can double click a column header in a result grid to sort data</html>" ) );
    this.add( new DefaultTip( "2", "<html>You can separate multiple queries by the query terminator <b>GO</b></html>" ) );
    this.add( new DefaultTip( "3", "<html>You can search within a resultset with <b>[CTRL+F]</b></html>" ) );
    // The text is joined with + across two parts, and the br tag splits the tip into two lines.
    this.add( new DefaultTip( "7", "<html><b>[CTRL+Q]</b> open Query Analyzer on select Server, you must select namespace<br>" + "<b>[CTRL+O]</b> open Query Analyzer, you must select server and namespace</html>" ) );
    this.add( new DefaultTip( "8", "<html>Code completion can be triggered by pressing <b>[CTRL+SPACE]</b> or by typing a hotchar or keyword, such as '.' or ',' in an SELECT list</html>" ) );
    // Concatenating a char cast appends that single character, not the digits 233.
    this.add( new DefaultTip( "9", "<html>Cach" + (char)233+"-SQL formatting can be executed from context menu to make your code, or the code of others, much easier to read (<b>Format SQL</b>).</html>" ) );
    this.add( new DefaultTip( "10", "<html>You can quickly open a new query analyzer on the same server and namespace by pressing<b>[CTRL+N]</b> within an query analyzer</html>" ) );
    // Here too a br tag puts the second sentence on its own line.
    this.add( new DefaultTip( "11", "<html><b>[F5]</b> or <b>[CTRL+ENTER]</b> executes the selected query.<br>" + "You only need to highlight the query or simple placing the cursor at any position between two query terminators (<b>GO</b>) to execute this one.</html>" ) );
    this.add( new DefaultTip( "12", "<html>You can apply a WHERE clause in Server Navigator on Tab 'Data' in grid to restrict rows.<br>To apply filter click the right mouse button and select Apply Filter or type to the filter box</html>" ) );
    this.add( new DefaultTip( "13", "<html><b>[CTRL+F4]</b> close current Query Analyzer</html>" ) );
    this.add( new DefaultTip( "15", "<html>The autocomplete popup can be enabled/disabled by doubleclicking on his field in statusbar</html>" ) );
  }

}
