/*
 * Keeps one instance of every activity panel as a named card in a CardLayout and switches between
 * them by role string. setRole first checks a static unsaved-data flag and asks for confirmation
 * before leaving a changed card. It then records the new role, shows the LOAD card and runs
 * changeView on a new thread, which refreshes the target activity and shows its card. The static
 * fields isUnsavedData, loadedCard and isLockLoad are shared by all instances. While a load thread
 * runs, further role requests are dropped rather than queued.
 */
package com.beltarel.app.content;

import com.beltarel.Beltarel;
import com.beltarel.activity.auszahlung.ActivityAuszahlung;
import com.beltarel.activity.bwg.ActivityBwg;
import com.beltarel.activity.export.ActivityExport;
import com.beltarel.activity.geldsorten.ActivityGeldsorten;
import com.beltarel.activity.gemeinschaftskasse.ActivityGemeinschaftskasse;
import com.beltarel.activity.kassenbericht.ActivityKassenbericht;
import com.beltarel.activity.konten.ActivityKonten;
import com.beltarel.activity.konten.ActivityKontenKontoauszug;
import com.beltarel.activity.lottogewinn.ActivityLottogewinn;
import com.beltarel.activity.progressbar.ActivityProgressbar;
import com.beltarel.activity.saisonabschluss.RoleSaisonabschluss;
import com.beltarel.activity.sonderbuchung.ActivitySonderbuchung;
import com.beltarel.activity.sparfach.ActivitySparfach;
import com.beltarel.activity.sparfach.ActivitySparfachEdit;
import com.beltarel.activity.sparkastenleerung.ActivityLeerung;
import com.beltarel.activity.sparkastenleerung.ActivityLeerungEdit;
import com.beltarel.activity.sparkoenig.ActivitySparkoenig;
import com.beltarel.activity.sparregeln.ActivitySparregeln;
import com.beltarel.activity.start.ActivityStart;
import com.beltarel.activity.support.RoleSupport;
import com.beltarel.activity.verein.ActivityVerein;
import com.beltarel.i18n;
import com.beltarel.lib.ui.UiDialogAlert;

import java.awt.CardLayout;
import java.awt.Color;

import javax.swing.JPanel;

/*
    Ausgabe aller Inhalte mit Card-Layouts
        Umschaltung über setRole
    Änderungsstatus bei Veränderung der Daten/Inhalte, wenn das dann nicht gespeichert wurde
    kann man zwischen Rollen nur noch Zwangsweiße in Dialogen wechseln.
        Dafür muss Activity lockCard() bzw. unlockCard() aufrufen
 */
public class PanelCard extends JPanel {

    /**
     * Public so other code can reach the activity instances directly; each card name in initUI
     * equals its field name.
     */
    public final ActivityBwg                    BWG = new ActivityBwg();
    public final ActivityGeldsorten             DENOMINATIONS = new ActivityGeldsorten();
    public final RoleSaisonabschluss            SAISONABSCHLUSS = new RoleSaisonabschluss();
    public final RoleSupport        SUPPORT = new RoleSupport();
    
    public final ActivityVerein   DATEN     = new ActivityVerein();
    public final ActivitySparregeln             REGELN = new ActivitySparregeln();
    public final ActivitySparfach               SPARER = new ActivitySparfach();
    public final ActivitySparfachEdit           SPARER_EDIT = new ActivitySparfachEdit();
    public final ActivityLeerung     LEERUNGEN = new ActivityLeerung();
    public final ActivityLeerungEdit LEERUNGVIEW = new ActivityLeerungEdit();
    public final ActivityLottogewinn            LOTTO = new ActivityLottogewinn();
    public final ActivitySonderbuchung          SONDERBUCHUNGEN = new ActivitySonderbuchung();
    public final ActivityAuszahlung             AUSZAHLUNGEN = new ActivityAuszahlung();
    public final ActivityGemeinschaftskasse     SPARCLUBKASSE = new ActivityGemeinschaftskasse();
    public final ActivityKonten                 KONTO = new ActivityKonten();
    public final ActivityKontenKontoauszug      KONTO_VIEW = new ActivityKontenKontoauszug();
    public final ActivityKassenbericht          JAHRESBERICHT = new ActivityKassenbericht();
    public final ActivityExport                 EXPORT  = new ActivityExport();
    public final ActivitySparkoenig             SPARKOENIG = new ActivitySparkoenig();
    
    /**
     * LOAD and START are private; START is reached only through setRole("START").
     */
    private final ActivityProgressbar  LOAD    = new ActivityProgressbar();
    private final ActivityStart               START  = new ActivityStart();
    
    /**
     * Set only through lockCard; cleared by unlockCard, by a confirmed discard dialog, and by
     * every accepted switch.
     */
    private static boolean isUnsavedData = false;         // TRUE -> wenn Daten verändert wurden(ungespeichert)
    /**
     * Holds the role string, not the card name: after setRole("SPARKOENIG_EINWURF") it holds
     * "SPARKOENIG_EINWURF", so lockCard("SPARKOENIG") would not lock.
     */
    private static String loadedCard = "";
    /**
     * True from the start of a switch until its changeView thread finishes; setRole calls in
     * between do nothing.
     */
    private static boolean isLockLoad = false;
    
    
    public PanelCard(){
        initUI();
    }
    
    private void initUI(){
        
        // CardLayout initially shows the first component added, here the LOAD card.
        setLayout(new CardLayout());
        setBackground(new Color(255, 255, 255));
        
        // These names are the keys that setCard passes to CardLayout.show, and they must match the
        // strings used in changeView.
        add(LOAD, "LOAD");
        add(START, "START");
        add(BWG, "BWG");
        add(DENOMINATIONS, "DENOMINATIONS");
        add(SAISONABSCHLUSS, "SAISONABSCHLUSS");
        add(SUPPORT, "SUPPORT");
        
        add(DATEN, "DATEN");
        add(REGELN, "REGELN");
        add(SPARER, "SPARER");
        add(SPARER_EDIT, "SPARER_EDIT");
        add(LEERUNGEN, "LEERUNGEN");
        add(LEERUNGVIEW, "LEERUNGVIEW");
        add(LOTTO, "LOTTO");
        add(SONDERBUCHUNGEN, "SONDERBUCHUNGEN");
        add(AUSZAHLUNGEN, "AUSZAHLUNGEN");
        add(SPARCLUBKASSE, "SPARCLUBKASSE");
        add(KONTO, "KONTO");
        add(KONTO_VIEW, "KONTO_VIEW");
        add(JAHRESBERICHT, "JAHRESBERICHT");
        add(EXPORT, "EXPORT");
        add(SPARKOENIG,"SPARKOENIG");
        
    }
    // Sperre aufheben (Daten gelten als gespeichert)
    public static void unlockCard(){
        // Clears the flag whatever card is loaded; no card name is checked.
        isUnsavedData = false;
    }
    // Wenn Daten verändert wurden, so wird die aktuelle Card gesperrt
    public static void lockCard(String card){
        // Only the currently loaded card can lock: with loadedCard "DATEN", lockCard("SPARER") has
        // no effect. A null card throws NullPointerException.
        if(card.equals(loadedCard)){
            isUnsavedData = true;
        }
    }
    // Status abrufen, ob aktuelle Card verändert wurde
    public static boolean getIsLock(){
        return isUnsavedData;
    }
    
    private void setCard(String value){
        // The cast holds because initUI installs a CardLayout.
        CardLayout cl = (CardLayout) this.getLayout();
        cl.show(this, value);
    }
    
    // Aktuelle Card und deren Inhalte nach ihrem Namen/Rolle ausgeben/anzeigen
    public void setRole(String role){
        // Defaults to reset true, so per-activity filters are cleared.
        setRole(role, true);
    }
    /**
     * reset is passed on to changeView, where it clears stored state for BWG, DENOMINATIONS,
     * SONDERBUCHUNGEN and SPARCLUBKASSE before their refresh.
     */
    public void setRole(String role, boolean reset){

        // Wechsel nur zulassen, wenn es keine ungespeicherten Änderungen gibt
        boolean isChangeLock = false;
        if(isUnsavedData){
            isChangeLock = true;
            // Confirming discards the changes and allows the switch; declining keeps isChangeLock
            // true, so the current card stays and nothing else happens.
            if(UiDialogAlert.showCONFIRM(
                        i18n.getKey("role.dialog.unsaved_data.text"), 
                        i18n.getKey("role.dialog.unsaved_data.title")))
            {
                isChangeLock = false;
                isUnsavedData = false;
            }
        }
                
        // Prüfen ob Wechsel zulässig ist
        if(!isChangeLock){
            // A request that arrives during a running load is dropped, not queued.
            if(!isLockLoad){
                isLockLoad = true;
                
                // Set before the thread starts, so lockCard calls made while loading already refer
                // to the new role.
                loadedCard = role;
                isUnsavedData = false;
                
                Beltarel.panelStatusbar.setSumText(null);
                // The LOAD card appears at once on the calling thread while the target activity
                // loads in the background.
                setCard("LOAD");
                // The refresh runs off the calling thread; isLockLoad is cleared only after
                // changeView returns.
                Thread t = new Thread(() ->{
                    changeView(role, reset);
                    isLockLoad = false;
                });
                t.start();
            }
        }
    }
    
    /**
     * Resets the status bar, then refreshes the activity for the role and shows its card; for null
     * or an unlisted role no card is switched, so LOAD stays visible.
     */
    private void changeView(String role, boolean reset){
        
        Beltarel.panelStatusbar.setSumText(null);
        Beltarel.panelStatusbar.setDataCount(-1);
        
        if(null != role)switch (role) {
            case "BWG" -> {
                if (reset) {
                    // With reset, the static value is set to 0 before updateContent, so the
                    // refresh uses it instead of the earlier one.
                    ActivityBwg.setDateEmptying(0l);
                }
                BWG.updateContent();
                setCard("BWG");
            }
            case "DENOMINATIONS" -> {
                if (reset) {
                    ActivityGeldsorten.setPayingOutDate(0l);
                }
                DENOMINATIONS.updateContent();
                setCard("DENOMINATIONS");
            }
            case "START" -> {
                START.updateView();
                setCard("START");
            }
            case "SAISONABSCHLUSS" -> {
                SAISONABSCHLUSS.updateContent();
                setCard("SAISONABSCHLUSS");
            }
            case "SUPPORT" -> {
                SUPPORT.updateView();
                setCard("SUPPORT");
            }
            case "DATEN" -> {
                DATEN.updateView();
                setCard("DATEN");
            }
            case "REGELN" -> { 
                REGELN.updateView();
                setCard("REGELN");
            }
            case "SPARER" -> {
                SPARER.updateView();
                setCard("SPARER");
            }
            case "SPARER_EDIT" -> {
                // This card is filled through loadData rather than updateView.
                SPARER_EDIT.loadData();
                setCard("SPARER_EDIT");
            }
            case "LEERUNGEN" -> {
                LEERUNGEN.updateView();
                setCard("LEERUNGEN");
            }
            case "LEERUNGVIEW" -> {
                LEERUNGVIEW.updateView();
                setCard("LEERUNGVIEW");
            }
            case "LOTTO" -> {
                LOTTO.updateView();
                setCard("LOTTO");
            }
            case "SONDERBUCHUNGEN" -> {
                // The search is cleared only when reset is true; setRole(role, false) keeps the
                // previous search.
                if(reset) SONDERBUCHUNGEN.resetSearch();
                SONDERBUCHUNGEN.updateView();
                setCard("SONDERBUCHUNGEN");
            }
            case "AUSZAHLUNGEN" -> {
                AUSZAHLUNGEN.updateView();
                setCard("AUSZAHLUNGEN");
            }
            case "SPARCLUBKASSE" -> {
                if(reset) SPARCLUBKASSE.resetSearch();
                SPARCLUBKASSE.updateView();
                setCard("SPARCLUBKASSE");
            }
            case "KONTO" -> {
                KONTO.updateView();
                setCard("KONTO");
            }
            case "KONTO_VIEW" -> {
                KONTO_VIEW.updateView();
                setCard("KONTO_VIEW");
            }
            case "JAHRESBERICHT" -> {
                JAHRESBERICHT.updateView();
                setCard("JAHRESBERICHT");
            }
            // EXPORT has no refresh step; its card is only shown.
            case "EXPORT" -> setCard("EXPORT");
            // All four SPARKOENIG roles share one card. The static MODE is set before updateView.
            case "SPARKOENIG_EINWURF" -> {
                // The static MODE is shared, so the last SPARKOENIG role chosen decides the mode
                // for the single card instance.
                ActivitySparkoenig.MODE = ActivitySparkoenig.EINWURF;
                SPARKOENIG.updateView();
                setCard("SPARKOENIG");
            }
            case "SPARKOENIG_LOTTOGEWINN" -> {
                ActivitySparkoenig.MODE = ActivitySparkoenig.LOTTOGEWINN;
                SPARKOENIG.updateView();
                setCard("SPARKOENIG");
            }
            case "SPARKOENIG_AUSZAHLUNG" -> {
                ActivitySparkoenig.MODE = ActivitySparkoenig.AUSZAHLUNG;
                SPARKOENIG.updateView();
                setCard("SPARKOENIG");
            }
            case "SPARKOENIG_STRAFGELD" -> {
                ActivitySparkoenig.MODE = ActivitySparkoenig.STRAFGELD;
                SPARKOENIG.updateView();
                setCard("SPARKOENIG");
            }
        }
    }
}
