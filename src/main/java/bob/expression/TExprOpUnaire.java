/*
 * Represents a unary operator applied to a single operand. Each operation delegates to the operand
 * and rebuilds a new node with the same operator. Afficher writes the minus sign before the
 * operand and any other operator after it, and ConstruireNoeud names only MOINS and INVERSE.
 */
package bob.expression;

import bob.constantes.TOpUnaire;
import bob.elementB.TElementB;
import bob.elementB.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TExprOpUnaire extends TExpression {

    private TOpUnaire Operateur;
    private TExpression Operande;
   

    //CONSTRUCTEURS
    public TExprOpUnaire (TOpUnaire oper,TExpression oprnd) {
	Operateur = oper;
	Operande = oprnd;
    }



    //OPERATIONS ABSTRAITES
    public TElementB Dupliquer() {
	return new TExprOpUnaire(Operateur,(TExpression)Operande.Dupliquer());
    }




    //OPERATIONS REQUISES
    public TOpUnaire DonnerOperateur () {
	return Operateur;
    }

    public TExpression DonnerOperande () {
	return Operande;
    }



    //OPERATIONS AVEC MODIFICATION
    public Vector<TExprIdentificateur> ListeDesNomsLibres () {
	// No names are bound here, so the free names are exactly those of the operand.
	return Operande.ListeDesNomsLibres();
    }

    public TElementB Remplacer (TExprIdentificateur NomLibre,TExpression NomPrive) {
	TExpression operande = Operande;
	
	// The operand is rewritten only if NomLibre is free in it; otherwise it is duplicated.
	if (Util.ContientId(NomLibre,operande.ListeDesNomsLibres()))
	    operande = (TExpression)operande.Remplacer(NomLibre,NomPrive);
	else
	    operande = (TExpression)Operande.Dupliquer();
	
	return new TExprOpUnaire(Operateur,operande);
    }

    public void Afficher (Writer f) throws IOException, FileNotFoundException {
	// Only MOINS is written as a prefix. For example, an INVERSE node writes the operand followed
	// by the operator's own text.
	if (Operateur == TOpUnaire.MOINS) {
	    Operateur.Afficher(f);
	    Operande.Afficher(f);
	} else {
	    Operande.Afficher(f);
	    Operateur.Afficher(f);
	} 
    }

    public Noeud ConstruireNoeud() {
	Noeud current = new Noeud();

	// Any other operator leaves the node name unset.
	if (Operateur == TOpUnaire.MOINS)
	    current.setNodeName("UnaryMinus");
        else if (Operateur == TOpUnaire.INVERSE)
	    current.setNodeName("Inverse");    

	current.addChild(Operande.ConstruireNoeud());
	return current;
    }	

    public TExpression Simplifier () {
	// Only the operand is simplified. Nothing is folded at this level, so the minus of a literal
	// stays a unary node.
	return new TExprOpUnaire(Operateur,Operande.Simplifier());
    }

    /**
     * True only for another unary node with the identical operator object and a syntactically
     * equal operand.
     */
    public boolean EstSyntaxEgal(TExpression Objet) {
	if (Objet instanceof TExprOpUnaire) {
	    if (this.Operateur == ((TExprOpUnaire)Objet).DonnerOperateur())
		return this.Operande.EstSyntaxEgal(((TExprOpUnaire)Objet).DonnerOperande());

	}

	return false;
    }

}
