/*
 * Models a "becomes such that" substitution, written identifiers : (predicate), where the listed
 * identifiers take values that satisfy the predicate. Copying, free-name collection and renaming
 * each recurse into the identifier list and the predicate, and each builds a new object. Convertir
 * rewrites the construct as an unbounded choice over fresh names followed by a simultaneous
 * assignment. CalculerWP always computes its result through that rewrite. Convertir and both
 * Afficher methods read element 0, so the identifier list must not be empty.
 */
package bob.substitution;

import bob.elementB.TElementB;
import bob.elementB.Util;
import bob.expression.TExprIdentificateur;
import bob.expression.TExpression;
import bob.predicat.TPredicat;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TSubDevientTelQue extends TSubstitution {

  /**
   * Identifiers that change; Convertir treats a name with the suffix $0 in the predicate as
   * referring to the identifier of the same name.
   */
  private Vector<TExprIdentificateur> Ident;
  private TPredicat Predicat;

  public TSubDevientTelQue(Vector<TExprIdentificateur> Ident, TPredicat Predicat) {
    super();
    // Marked non-primitive, unlike skip and PRE; its weakest precondition is never computed
    // directly, only after Convertir.
    this.Primitive = false;
    this.Ident = Ident;
    this.Predicat = Predicat;
  }

  public Vector<TExprIdentificateur> DonnerIdent() {
    return Ident;
  }

  public TPredicat DonnerPredicat() {
    return Predicat;
  }

  public TElementB Dupliquer() {
    Vector<TExprIdentificateur> VIdent = new Vector<TExprIdentificateur>(1,1);
    for (int i=0;i<Ident.size();i++) {
      VIdent.addElement((TExprIdentificateur)Ident.elementAt(i).Dupliquer());
    }
    return new TSubDevientTelQue (VIdent,(TPredicat)Predicat.Dupliquer());
  }

  public Vector<TExprIdentificateur> ListeDesNomsLibres() {
    Vector<TExprIdentificateur> Temp = new Vector<TExprIdentificateur>(1,1);
    Temp = Predicat.ListeDesNomsLibres();
    // Each identifier's own free names are merged in as well, so a changed name counts as free
    // even when the predicate does not mention it.
    for (int i=0;i<Ident.size();i++) {
      Temp = Util.FusionnerVecteurs(Temp,Ident.elementAt(i).ListeDesNomsLibres());
    }
    return Temp;
  }

  public TElementB Remplacer(TExprIdentificateur NomFormelId, TExpression NomEff) {
    Vector<TExprIdentificateur> VIdent = new Vector<TExprIdentificateur>(1,1);
    TPredicat RPredicat;
    // A part is rewritten only when the formal name is free in it; otherwise it is deep-copied, so
    // the result shares no nodes with this object.
    if (Util.ContientId(NomFormelId,this.Predicat.ListeDesNomsLibres())) RPredicat = (TPredicat)this.Predicat.Remplacer(NomFormelId,NomEff);
    else RPredicat = (TPredicat)this.Predicat.Dupliquer();
    
    for (int i=0;i<Ident.size();i++) {
      if (Util.ContientId(NomFormelId,this.Ident.elementAt(i).ListeDesNomsLibres())) VIdent.addElement((TExprIdentificateur)this.Ident.elementAt(i).Remplacer(NomFormelId,NomEff));
      else VIdent.addElement((TExprIdentificateur)this.Ident.elementAt(i).Dupliquer());
    }
    return new TSubDevientTelQue (VIdent,RPredicat);
  }

  public TSubstitution Convertir() {
    Vector<TExprIdentificateur> VTempIdent = new Vector<TExprIdentificateur>(1,1);
    // Names already in use are the predicate's free names plus the changed identifiers; fresh
    // names must avoid all of them.
    Vector<TExprIdentificateur> VLibres = Util.FusionnerVecteurs(this.Predicat.ListeDesNomsLibres(),this.Ident);

    // Each fresh name starts as identifier + "_apres" and goes to DonneNomNonLibre with the names
    // taken so far, which include the fresh names chosen earlier in this list. The first one is
    // built outside the loop, so an empty identifier list fails here.
    VTempIdent.addElement(Util.DonneNomNonLibre((new TExprIdentificateur(this.Ident.elementAt(0).DonnerNom()+"_apres")),Util.FusionnerVecteurs(VTempIdent,VLibres)));
    for (int i=1;i<Ident.size();i++) {
      VTempIdent.addElement(Util.DonneNomNonLibre((new TExprIdentificateur(this.Ident.elementAt(i).DonnerNom()+"_apres")),Util.FusionnerVecteurs(VTempIdent,VLibres)));
    }

    Vector<TExpression> VTempIdentZero = new Vector<TExpression>(1,1);
    // One identifier with the $0 suffix per changed identifier, kept in the same order.
    for (int i=0;i<Ident.size();i++) {
      VTempIdentZero.addElement(new TExprIdentificateur((this.Ident.elementAt(i).DonnerNom()+"$0")));
    }

    Vector<TExpression> VTempIdentE = new Vector<TExpression>();
    for (int i=0;i<VTempIdent.size();i++) {
      VTempIdentE.addElement((TExpression)VTempIdent.elementAt(i).Dupliquer());
    }
    Vector<TExpression> VIdentE = new Vector<TExpression>();
    for (int i=0;i<this.Ident.size();i++) {
      VIdentE.addElement((TExpression)this.Ident.elementAt(i).Dupliquer());
    }

    // Ident := fresh names; it renames the predicate here and is reused as the body of the final
    // choice.
    TSubDevientEgal Temp = new TSubDevientEgal(VIdentE,VTempIdentE);
    TPredicat WP = Temp.CalculerWP(this.Predicat);
    // $0 names := current identifiers. Example: x : (x > x$0) is meant to become x_apres > x$0 and
    // then x_apres > x, if x_apres is not already in use.
    TSubDevientEgal TempZero = new TSubDevientEgal(VTempIdentZero,VIdentE);

    WP = TempZero.CalculerWP(WP);
    // Builds ANY fresh names WHERE renamed predicate THEN Ident := fresh names, and converts that
    // choice in turn.
    TSubChoixNonBorne TempChoixNonBorne = new TSubChoixNonBorne(Util.DupliquerListeExprId(VTempIdent),WP,Temp);

    return TempChoixNonBorne.Convertir();
  }


  public TPredicat CalculerWP(TPredicat Post) {
    // The converted substitution receives a copy of Post, not Post itself.
    return (this.Convertir()).CalculerWP((TPredicat)Post.Dupliquer());
  }

  /**
   * Prints x,y : (P) on one line; the first identifier is written before the loop so commas fall
   * only between names.
   */
  public void Afficher(Writer Sortie)
  throws IOException,FileNotFoundException
  {
    (Ident.elementAt(0)).Afficher(Sortie);
    for(int i=1;i<Ident.size();i++) {
      Sortie.write(",");
      (Ident.elementAt(i)).Afficher(Sortie);
    }
    Sortie.write(" : (");
    Predicat.Afficher(Sortie);
    Sortie.write(")\n");
  }

  public void Afficher(Writer Sortie, int Identation)
  throws IOException,FileNotFoundException
  {
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation));
    (Ident.elementAt(0)).Afficher(Sortie);
    for(int i=1;i<Ident.size();i++) {
      Sortie.write(",");
      (Ident.elementAt(i)).Afficher(Sortie);
    }
    Sortie.write(" : ( \n");
    Predicat.Afficher(Sortie, Identation+1);
    Sortie.write("\n");
    Sortie.write(Util.Tabuler(Identation+1));
    Sortie.write(")");
  }

  public Noeud ConstruireNoeud() {

    Noeud Temp = new Noeud();
    Noeud TempIdent;

    // Tree node with an "Identifiers" child holding one node per identifier, followed by the
    // predicate's node.
    Temp.setNodeName("SubstitutionBecomeSuch");
    TempIdent = new Noeud();
    TempIdent.setNodeName("Identifiers");
    for(int i=0;i<Ident.size();i++) {
      TempIdent.addChild((Ident.elementAt(i)).ConstruireNoeud());
    }

    Temp.addChild(TempIdent);
    Temp.addChild(Predicat.ConstruireNoeud());

    return Temp;
  }
}/* fin classe TSubDevientTelQue */
