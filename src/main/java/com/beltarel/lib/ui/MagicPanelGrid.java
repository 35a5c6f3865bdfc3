/*
 * Builds a form-style panel by placing components into an inner GridBagLayout grid through chained
 * calls that each return the panel. A shared row and column cursor decides where the next
 * component goes. Label-style methods advance the column, component and link methods advance the
 * row, and nextRow moves to column zero on the following row. Every placement goes through the
 * private addComponent, which loads the one shared GridBagConstraints with position and width
 * before adding, so calls must be made in visual order.
 */
package com.beltarel.lib.ui;

import com.beltarel.lib.font.FontLoader;
import com.beltarel.lib.helper.HelperUrl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Panelgrid 
 */
public class MagicPanelGrid extends JPanel {
	
		/**
		 * One constraints object is reused for every add; GridBagLayout keeps its own copy per
		 * component, so later changes to it do not move cells already placed.
		 */
		private final JPanel panelGrid = new JPanel(new GridBagLayout());
		private final GridBagConstraints gbc = new GridBagConstraints();
		
		private int row=0;
		private int col=0;
		
		public MagicPanelGrid() {
			setLayout(new BorderLayout());
			setBorder(new EmptyBorder(10,10,10,10));
			
			add(panelGrid,BorderLayout.CENTER);
			
			panelGrid.setOpaque(true);
			// BOTH makes each component fill its whole cell in both directions.
			gbc.fill = GridBagConstraints.BOTH;
		}
		
		/**
		 * Places the label in the current column, then moves one column right on the same row;
		 * e.g. two calls from (0,0) fill (0,0) and (1,0).
		 */
		public MagicPanelGrid addLabel(String text) {
			JLabel labelText = new JLabel("<html>&nbsp;"+text+"&nbsp;</html>");
			labelText.setFont(FontLoader.FONT_REGULAR(14));
			addComponent(labelText,col++,row,1);
			return this;
		}
	
		
		public MagicPanelGrid addLabelFooterNote(String text,int colspan) {
			JLabel labelText = new JLabel("<html>&nbsp;"+text+"&nbsp;</html>");
			labelText.setFont(FontLoader.FONT_REGULAR(12));
			addComponent(labelText,col++,row,colspan);
			return this;
		}

		/**
		 * Wraps the component in a 2-pixel border, puts it at the current column and moves down
		 * one row without resetting the column.
		 */
		public MagicPanelGrid addComponent(Component comp) {
			addCompPadding(comp, col, row++, 2, 1);
			return this;
		}
		
		
		public MagicPanelGrid addComponent(Component comp, int colspan) {
			addCompPadding(comp, col, row++, 2, colspan);
			return this;
		}


		/**
		 * The row advances by colspan rather than by one, e.g. colspan 2 at row 3 leaves the
		 * cursor on row 5.
		 */
		public MagicPanelGrid addComponentOnPanelCenter(Component comp, int padding, int colspan) {
			JPanel panel = new JPanel();
			panel.setBorder(new EmptyBorder(padding, padding, padding, padding));
			panel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			// FlowLayout ignores the BorderLayout constraint, so the component is centred at its
			// preferred size.
			panel.add(comp,BorderLayout.CENTER);
			
			this.addComponent(panel,col,row,colspan);
			row+=colspan;
			return this;
		}

		
		public MagicPanelGrid addLink(String text,String url,int colspan) {
			addLink( text,url,colspan, false );
			return this;
		}
		
		
		public MagicPanelGrid addLink(String text,String url,int colspan, final boolean closeApp) {
			JPanel panelAbout = new JPanel(new FlowLayout(FlowLayout.RIGHT,4,4));
			
			JLabel labelText = new JLabel("<html>&nbsp;"+text+"&nbsp;</html>");
			labelText.setFont(FontLoader.FONT_REGULAR(14));
			labelText.setForeground(Color.blue);
			labelText.setCursor(new Cursor(Cursor.HAND_CURSOR));
			panelAbout.add(labelText);

			// A click opens the URL through HelperUrl, using the exit variant when closeApp is
			// set.
			labelText.addMouseListener(new MouseListener() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if(closeApp) {
						HelperUrl.openWebbrowserAndExit(url);
					} else {
						HelperUrl.openWebbrowser(url);
					}
				}
				@Override
				public void mousePressed(MouseEvent e) {
				}
				public void mouseReleased(MouseEvent e) {
				}
				public void mouseEntered(MouseEvent e) {
				}
				public void mouseExited(MouseEvent e) {
				}
			});
			addComponent(labelText,col,row,colspan);
			row+=colspan;
			return this;
		}
		
	
		public MagicPanelGrid addTextHtml(String text,int colspan) {
			// Unlike the label methods, no &nbsp; padding is added, so the caller's markup is
			// rendered as given.
			JLabel labelText = new JLabel("<html>"+text+"</html>");
			labelText.setFont(FontLoader.FONT_REGULAR(14));
			addComponent(labelText,col++,row,colspan);
			return this;
		}
		
		public MagicPanelGrid nextRow() {
			col=0;
			row++;
			return this;
		}
		
		/**
		 * Setzt Komponente an definierte Position
		 * @param comp Komponent
		 * @param x Spalten Nr
		 * @param y Zeilen Nr
		 * @param colspan Anzahl der Spalten
		 */
		private void addComponent(Component comp, int x,int y,int colspan) {
			// gridwidth is set back to 1 after adding, so the shared constraints start each
			// placement from a single-column width.
			setColspan(colspan);
			setXY(x, y);
			panelGrid.add(comp,gbc);
			setColspan(1);
		}
		
		/**
		 * Komponente mit Innerkomponente als Padding
		 */
		private void addCompPadding(Component comp, int x,int y,int padding,int colspan) {
			JPanel panel = new JPanel();
			panel.setBorder(new EmptyBorder(padding,padding,padding,padding));
			panel.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));
			panel.add(comp,BorderLayout.CENTER);
			addComponent(panel,x,y,colspan);
		}
		

		/**
		 * Spalten Span
		 * @param colspan
		 */
		private void setColspan(int colspan) {
			gbc.gridwidth = colspan;
		}
		
		/**
		 * Setzte X,Y Position für PanelGrid
		 * @param x
		 * @param y
		 */
		private void setXY(int x,int y) {
			gbc.gridx = x;
			gbc.gridy = y;
		}

}
