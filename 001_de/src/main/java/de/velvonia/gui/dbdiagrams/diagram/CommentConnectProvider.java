package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Point;

import org.netbeans.api.visual.action.ConnectProvider;
import org.netbeans.api.visual.action.ConnectorState;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;

class CommentConnectProvider implements ConnectProvider {

  /**
   * Filled in by isSourceWidget and isTargetWidget and read later by createConnection.
   */
  private DiagramNode source, target;

  final DiagramScene scene;

  CommentConnectProvider(DiagramScene owner) {

    scene = owner;

    source = null;
    target = null;
  }

  // 'commentWidget' is source

  public boolean isSourceWidget(Widget source) {

    // Stores the source node as a side effect. createConnection casts its data to DBComment, and
    // this provider is only installed on comment widgets.
    this.source = (DiagramNode) scene.findObject(source);

    // every widget may be a source

    return true;
  }

  public ConnectorState isTargetWidget(Widget source, Widget target) {

    // only tables as targets

    if (!(target instanceof AbstractTableWidget))

      return ConnectorState.REJECT;

    // A rejected target leaves the previously stored target unchanged.
    this.target = (DiagramNode) scene.findObject(target);

    return ConnectorState.ACCEPT;
  }

  public boolean hasCustomTargetWidgetResolver(Scene scene) {

    // we have no own resolver

    return false;
  }

  public Widget resolveTargetWidget(Scene scene, Point sceneLocation) {

    // not used as no custom resolver

    return null;
  }

  /**
   * Uses the nodes stored by the earlier isSourceWidget and isTargetWidget calls; s and t are only
   * used for drawing the new line.
   */
  public void createConnection(Widget s, Widget t) {

    // get the comment's data object

    DBComment dbComment = (DBComment) source.getData();

    // remember the new table in the comment

    dbComment.table = target.getName();

    // remove the old connection line

    if (dbComment.connection != null)

      scene.edgeLayer.removeChild(dbComment.connection);

    // connect the comment to the new table

    scene.attachCommentConnection(s, dbComment, t);
  }
}
