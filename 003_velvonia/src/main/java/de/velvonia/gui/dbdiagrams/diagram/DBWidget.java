/*
 * Builds the box drawn for a table: a pin column on each side of a bordered content area that
 * holds an icon-and-name header, a separator and a vertical list of member rows. Each addMember
 * call adds one row, one pin group and one registry entry, so a member's index in membersRegistry
 * is also its pin-group index. addPin, getPin and setRelationType look members up by name to reach
 * that group; the other pin operations pass straight to Pins.
 */
package de.velvonia.gui.dbdiagrams.diagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.util.ArrayList;

import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.layout.LayoutFactory;
import org.netbeans.api.visual.widget.ImageWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.SeparatorWidget;
import org.netbeans.api.visual.widget.Widget;

/**
 * Bazowy widget tabeli.
 */
abstract class DBWidget extends DBCommonWidget
{
	private static final Border BORDER_1_SEL_HIHL_COL1 = BorderFactory.createLineBorder(1, Color.BLACK);
	private static final Border BORDER_4 = BorderFactory.createEmptyBorder(4);
	private static final int MAX = 20;
	private LabelWidget name;
	
	private Widget content;
	private Widget members;
	private String originalName;
	/**
	 * Member names in insertion order; indexOf returns the first match, so a repeated name always
	 * resolves to the first row.
	 */
	private ArrayList membersRegistry;
	private Pins pins;

	DBWidget(Scene scene)
	{
		super(scene);
		membersRegistry = new ArrayList();
		setLayout(LayoutFactory.createHorizontalFlowLayout());
		setBorder(BorderFactory.createEmptyBorder());
		setOpaque(true);
		setCheckClipping(true);
		// createContent calls the abstract getMainImage while the subclass is still being
		// constructed, so subclass instance fields are not yet set when it runs.
		content = createContent(scene);
		pins = new Pins(scene, this);
		// Laid out left to right: left pins, content, right pins.
		addChild(pins.getLeft());
		addChild(content);
		addChild(pins.getRight());
	}

	/** Nagłówek z ikonką i nazwą, separator oraz lista kolumn */
	private Widget createContent(Scene scene)
	{
		Widget content = new Widget(scene);
		content.setLayout(LayoutFactory.createVerticalFlowLayout());
		content.setBorder(BorderFactory.createLineBorder());
		content.setOpaque(true);
		content.setCheckClipping(true);

		Widget name_c = new Widget(scene);
		name_c.setLayout(LayoutFactory.createHorizontalFlowLayout());
		name_c.setBorder(BORDER_4);

		Image mainImage = getMainImage();
		ImageWidget icon = new ImageWidget(scene);
		icon.setImage(mainImage);
		name_c.addChild(icon);
		
		// Nazwa tabeli (i ewentualnie schemy)
		this.name = new LabelWidget(scene);
		this.name.setFont(scene.getDefaultFont().deriveFont(Font.BOLD));
		name_c.addChild(this.name);
		
		content.addChild(name_c);
		content.addChild(new SeparatorWidget(scene, SeparatorWidget.Orientation.HORIZONTAL));		

		members = new Widget(scene);
		members.setLayout(LayoutFactory.createVerticalFlowLayout());
		members.setOpaque(false);
		members.setBorder(BORDER_4);
		content.addChild(members);
		
		return content;
	}

	/** Obrazek tabeli */
	abstract Image getMainImage();

	/**
	 * Zaznaczenie elementu wraz w ramką z kolorem
	 */
	@Override
	void setSelectionHighlight(boolean b)
	{
		// A selected widget gets the highlight border; otherwise the one-pixel black line border.
		content.setBorder(b ? BORDER_1_SEL_HIHL_COL2 : BORDER_1_SEL_HIHL_COL1);
	}

	/** Czy punkt leży poza pasami pinów po bokach widgetu */
	boolean isHoveringPart(Point localLocation)
	{
		// Points inside the 16-pixel strips at either edge do not count; with width 200, x from 16
		// to 184 returns true.
		if (localLocation.x >= 16 && localLocation.x <= getBounds().width - 16)
		{
			return true;
		}
		return false;
	}

	String getName()
	{
		return originalName;
	}

	void setName(String n)
	{
		this.originalName = n;
		// The label gets two leading spaces, while getName returns the unpadded text.
		name.setLabel("  " + n);
	}

	void setTooltip(String n)
	{
		name.setToolTipText(getTooltip(n));
	}

	/**
	 * Okienkowanie za dłuuugie opisy
	 */
	private String getTooltip(String n)
	{
		// Null, empty or single-space text gives no tooltip.
		if (n==null || n.isEmpty() || n.equals(" ")) return null;
		
		int max = MAX;
		StringBuilder sb = new StringBuilder();
		sb.append("<html>");
		int pos = 0;
		int move = 0;
		int add = 0;
		// Each pass takes at least 20 characters, then extends up to the next space, which starts
		// the next line. For 22 letters, a space and "bb", the first pass stops at index 22 and
		// yields the 22 letters, " <br>", then " bb". With no space left, the rest goes out in one
		// piece followed by an empty tail.
		while (n.length() - pos > max)
		{
			add = 0;
			int left = n.length() - pos - max;
			while (add < left)
			{
				if (n.charAt(pos + add + max) == ' ')
				{
					break;
				}
				add++;
			}
			move = max + add;
			sb.append(n.substring(pos, pos + move));
			sb.append(" <br>");
			pos += move;
		}
		sb.append(n.substring(pos));
		sb.append("</html>");
		return sb.toString();
	}

	/**
	 * Dodanie elementu (kolumny) tabeli.
	 */
	Widget addMember(Image image, String name, String type, String tooltip)
	{
		Scene scene = getScene();
		Widget temp = new Widget(scene);
		temp.setLayout(LayoutFactory.createHorizontalFlowLayout());
		
		// Ikonka jest dodawana zawsze, nawet pusta.
		ImageWidget ic = new ImageWidget(scene);
		if (image != null)
		{
			ic.setImage(image);
		}
		temp.addChild(ic);

		LabelWidget l = new LabelWidget(scene);
		// The trailing space separates the name from the gray type label; a null type adds no type
		// label.
		l.setLabel(name + " ");

		l.setToolTipText(getTooltip(tooltip));
		temp.addChild(l);

		if (type != null)
		{
			LabelWidget l2 = new LabelWidget(scene);
			l2.setLabel(type);
			l2.setForeground(Color.GRAY);
			temp.addChild(l2);
		}
		// These three additions stay together so that row, pin group and registry index match.
		members.addChild(temp);
		pins.addPinGroup();
		membersRegistry.add(name);
		return temp;
	}

	int addPin(String member, boolean master, boolean start)
	{
		int idx = membersRegistry.indexOf(member);
		// An unknown member name is reported as a NullPointerException naming the member.
		if (idx == -1)
		{
			throw new NullPointerException("No such row: " + member);
		}
		return pins.addPin(idx, master, start);
	}

	Widget getPin(String member, int headPinNumber, boolean start)
	{
		int idx = membersRegistry.indexOf(member);
		if (idx == -1)
		{
			throw new NullPointerException("No such row: " + member);
		}
		return pins.getPin(idx, headPinNumber, start);
	}

	/**
	 * Relacje zdeklarowane w tabelach
	 */
	void setRelationType(String member, int relationType, boolean ForeignKey, boolean master)
	{
		int idx = membersRegistry.indexOf(member);
		pins.setRelationType(idx, relationType, ForeignKey, master);
	}

	void removeMember(Widget w1)
	{
		// Only the row widget is detached; the registry entry and pin group remain, so later
		// indexes keep their values.
		members.removeChild(w1);
	}

	void movePinDown(Widget w1)
	{
		pins.movePinDown(w1);
	}

	void movePinUp(Widget w1)
	{
		pins.movePinUp(w1);
	}

	void movePinLeft(Widget w1)
	{
		pins.movePinNaLewo(w1);
	}

	void movePinRight(Widget w1)
	{
		pins.movePinNaPrawo(w1);
	}

	Object[] getData(Widget w1)
	{
		return pins.getData(w1);
	}

	void updatePinPosition(Widget widget, int number)
	{
		pins.updatePinPosition(widget, number);
	}

	void updatePins()
	{
		pins.updatePins();
	}
}
