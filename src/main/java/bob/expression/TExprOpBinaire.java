/*
 * Represents a binary operator applied to a left and a right operand, in arithmetic, set,
 * relation, function-set and sequence expressions. Simplifier first simplifies both operands, then
 * folds integer literals and reduces set and relation operators that have an empty explicit set as
 * an operand; otherwise it rebuilds the node. Remplacer, Dupliquer and ListeDesNomsLibres recurse
 * into both operands and build new nodes. Afficher writes infix text and ConstruireNoeud builds a
 * named tree node with the two operands as children, left first.
 */
package bob.expression;

import bob.constantes.TOpArithm;
import bob.constantes.TOpBinaire;
import bob.constantes.TOpEnsemble;
import bob.constantes.TOpFonction;
import bob.constantes.TOpRelation;
import bob.constantes.TOpSequence;
import bob.elementB.TElementB;
import bob.elementB.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Vector;

import tatibouet.bparser.Noeud;

public class TExprOpBinaire extends TExpression {

    /**
     * Compared by reference (==) against the constants of TOpArithm, TOpEnsemble, TOpRelation,
     * TOpFonction and TOpSequence, so every dispatch in this class depends on operator identity.
     */
    private TOpBinaire Operateur;
    private TExpression OperGauche;
    private TExpression OperDroite;

    //CONSTRUCTEURS
    public TExprOpBinaire (TOpBinaire oper,TExpression OpGauche,TExpression OpDroite) {
	Operateur = oper;
	OperGauche = OpGauche;
	OperDroite = OpDroite;
    }






    //OPERATIONS ABSTRAITES
    public TElementB Dupliquer() {
	// The operator object is shared, while both operands are duplicated recursively.
	return new TExprOpBinaire(Operateur,(TExpression)OperGauche.Dupliquer(),
				  (TExpression)OperDroite.Dupliquer());
    }




    //OPERATIONS REQUISES
    public TOpBinaire DonnerOperateur () {
	return Operateur;
    }

    public TExpression DonnerOpGauche () {
	return OperGauche;
    }

    public TExpression DonnerOpDroite () {
	return OperDroite;
    }    





    
    //OPERATIONS CALCULATOIRES DES TYPES ABSTRAITS

    public TExpression Simplifier () {
	// Both operands are simplified before any rule is tried, so a rule can fire on a literal or
	// empty set that only appears after inner folding, as in (1+2)*3, where the left side becomes
	// 3 first.
	TExpression oGauche = OperGauche.Simplifier();
	TExpression oDroite = OperDroite.Simplifier();
	
	// Folding applies only to PLUS, MOINS and MULTIPLIE on two integer literals, using Java int
	// arithmetic, which wraps on overflow. For example, 4 - 6 gives the literal -2. Any other
	// operator on two literals falls through and the node is rebuilt.
	if ((oGauche instanceof TExprEntierLitt) && (oDroite instanceof TExprEntierLitt)) {
	    int Gauche = ((TExprEntierLitt)oGauche).DonnerValeur();
	    int Droite = ((TExprEntierLitt)oDroite).DonnerValeur();
	    if (Operateur == TOpArithm.PLUS)
		return new TExprEntierLitt(Gauche + Droite);
	    if (Operateur == TOpArithm.MOINS)
		return new TExprEntierLitt(Gauche - Droite);
	    if (Operateur == TOpArithm.MULTIPLIE)
		return new TExprEntierLitt(Gauche * Droite);
	}

	// In each set and relation rule below, the right operand is tested for emptiness only when the
	// left operand is not an explicit set. The result is either a new empty explicit set (built
	// with a null argument) or one of the already simplified operands.
	if (Operateur instanceof TOpEnsemble) {
	    if (Operateur == TOpEnsemble.INTERSECTION) {
		if (oGauche instanceof TExprEnsExt) {
		    if (((TExprEnsExt)oGauche).EstVide())
			return new TExprEnsExt(null);
		} else {
		    if (oDroite instanceof TExprEnsExt)
			if (((TExprEnsExt)oDroite).EstVide())
			    return new TExprEnsExt(null);
		}
	    }
            // An empty side is the identity for union, so the other simplified operand is returned
            // as it is.
            if (Operateur == TOpEnsemble.UNION) {
                if (oGauche instanceof TExprEnsExt) {
                    if (((TExprEnsExt)oGauche).EstVide())
                        return oDroite;
                } else {
                    if (oDroite instanceof TExprEnsExt)
                        if (((TExprEnsExt)oDroite).EstVide())
                            return oGauche;
                }
            }
            // Set difference: an empty left side gives an empty set and an empty right side gives
            // the left side. When neither side is an explicit set, two syntactically equal
            // operands give an empty set, so S - S reduces to an empty set.
            if (Operateur == TOpEnsemble.MOINS) {
                if (oGauche instanceof TExprEnsExt) {
                    if (((TExprEnsExt)oGauche).EstVide())
                        return new TExprEnsExt(null);
                } else {
                    if (oDroite instanceof TExprEnsExt) {
                        if (((TExprEnsExt)oDroite).EstVide())
                            return oGauche;
                    } else {
                        if (oGauche.EstSyntaxEgal(oDroite))
                            return new TExprEnsExt(null);
                    }
                }
            }
            // A Cartesian product with an empty side is empty.
            if (Operateur == TOpEnsemble.MULTIPLIE) {
                if (oGauche instanceof TExprEnsExt) {
                    if (((TExprEnsExt)oGauche).EstVide())
                        return new TExprEnsExt(null);
                } else {
                    if (oDroite instanceof TExprEnsExt)
                        if (((TExprEnsExt)oDroite).EstVide())
                            return new TExprEnsExt(null);
                }
            }

	}

	if (Operateur instanceof TOpRelation) {
	    if (Operateur == TOpRelation.IMAGE) {
		if (oGauche instanceof TExprEnsExt) {
		    if (((TExprEnsExt)oGauche).EstVide())
			return new TExprEnsExt(null);
		} else {
		    if (oDroite instanceof TExprEnsExt)
			if (((TExprEnsExt)oDroite).EstVide())
			    return new TExprEnsExt(null);
		}
	    }	
            if (Operateur == TOpRelation.SEQUENCE) {
                if (oGauche instanceof TExprEnsExt) {
                    if (((TExprEnsExt)oGauche).EstVide())
                        return new TExprEnsExt(null);
                } else {
                    if (oDroite instanceof TExprEnsExt)
                        if (((TExprEnsExt)oDroite).EstVide())
                            return new TExprEnsExt(null);
                }
            }
            if (Operateur == TOpRelation.RESTRICT_DOM) {
                if (oGauche instanceof TExprEnsExt) {
                    if (((TExprEnsExt)oGauche).EstVide())
                        return new TExprEnsExt(null);
                } else {
                    if (oDroite instanceof TExprEnsExt)
                        if (((TExprEnsExt)oDroite).EstVide())
                            return new TExprEnsExt(null);
                }
            }
           // Unlike the other relation rules here, an empty left side returns the right operand
           // unchanged rather than an empty set.
           if (Operateur == TOpRelation.SOUSTRACT_DOM) {
                if (oGauche instanceof TExprEnsExt) {
                    if (((TExprEnsExt)oGauche).EstVide())
                        return oDroite;

		} else {
		    if (oDroite instanceof TExprEnsExt)
			if (((TExprEnsExt)oDroite).EstVide())
			    return new TExprEnsExt(null);
		}
	    }	
            if (Operateur == TOpRelation.RESTRICT_CODOM) {
                if (oGauche instanceof TExprEnsExt) {
                    if (((TExprEnsExt)oGauche).EstVide())
                        return new TExprEnsExt(null);

                } else {
                    if (oDroite instanceof TExprEnsExt)
                        if (((TExprEnsExt)oDroite).EstVide())
                            return new TExprEnsExt(null);

                }
            }
            // An empty right side returns the left operand; an empty left side gives an empty set.
            if (Operateur == TOpRelation.SOUSTRACT_CODOM) {
                if (oGauche instanceof TExprEnsExt) {
                    if (((TExprEnsExt)oGauche).EstVide())
                        return new TExprEnsExt(null);

                } else {
                    if (oDroite instanceof TExprEnsExt)
                        if (((TExprEnsExt)oDroite).EstVide())
                            return oGauche;

                }
            }

	}

	//Sinon alors
	return new TExprOpBinaire(Operateur,oGauche,oDroite);
    }

    /**
     * True only for another binary node with the identical operator object and operands that are
     * syntactically equal side by side. The right side is compared only after the left side
     * matches.
     */
    public boolean EstSyntaxEgal(TExpression Objet) {
	if (Objet instanceof TExprOpBinaire)
	    if (this.Operateur == ((TExprOpBinaire)Objet).DonnerOperateur())
		if (this.OperGauche.EstSyntaxEgal(((TExprOpBinaire)Objet).DonnerOpGauche()))
		    return this.OperDroite.EstSyntaxEgal(((TExprOpBinaire)Objet).DonnerOpDroite());
	
	//Sinon
	return false;
    }


    /**
     * Merges the free names of both sides with Util.FusionnerVecteurs. No names are bound at this
     * level.
     */
    public Vector<TExprIdentificateur> ListeDesNomsLibres() {
	return Util.FusionnerVecteurs(OperGauche.ListeDesNomsLibres(),OperDroite.ListeDesNomsLibres());
    }

    public TElementB Remplacer(TExprIdentificateur NomLibre,TExpression NomNonLibre) {
	TExpression oGauche = OperGauche;
	TExpression oDroite = OperDroite;
	
	// A side is rewritten only if NomLibre is among its free names. Otherwise it is duplicated, so
	// the untouched side is not shared with the result.
	if (Util.ContientId(NomLibre,OperGauche.ListeDesNomsLibres()))
	    oGauche = (TExpression)OperGauche.Remplacer(NomLibre,NomNonLibre);
	else
	    oGauche = (TExpression)OperGauche.Dupliquer();

        if (Util.ContientId(NomLibre,OperDroite.ListeDesNomsLibres()))
            oDroite = (TExpression)OperDroite.Remplacer(NomLibre,NomNonLibre);
        else
            oDroite = (TExpression)OperDroite.Dupliquer();
	
	return new TExprOpBinaire(Operateur,oGauche,oDroite);	
    }

    public void Afficher (Writer f) throws IOException, FileNotFoundException {
	// IMAGE is written as left[right], with no operator symbol. Every other operator is written
	// infix through its own Afficher.
	if (Operateur == TOpRelation.IMAGE) {
	    OperGauche.Afficher(f);
	    f.write("[");
	    OperDroite.Afficher(f);
	    f.write("]");
	} else {
	    // A left or right operand that is itself an INTERVALLE node is wrapped in parentheses, so
	    // that the range stays grouped in the text. Other operands are written bare.
	    if (OperGauche instanceof TExprOpBinaire) {
		if (((TExprOpBinaire)OperGauche).Operateur == TOpEnsemble.INTERVALLE) {
		    f.write("(");
		    OperGauche.Afficher(f);
		    f.write(")");
		} else
		    OperGauche.Afficher(f);		
	    } else
		OperGauche.Afficher(f);
	    
	    Operateur.Afficher(f);
  
	    if (OperDroite instanceof TExprOpBinaire) {
		if (((TExprOpBinaire)OperDroite).Operateur == TOpEnsemble.INTERVALLE) {
		    f.write("(");
		    OperDroite.Afficher(f);
		    f.write(")");
		} else
		    OperDroite.Afficher(f); 
	    } else
		OperDroite.Afficher(f);
	}
    }

    public Noeud ConstruireNoeud() {
	Noeud current = new Noeud();
	// Maps each known operator to a fixed node name. For an operator not in this chain,
	// setNodeName is never called and the node keeps whatever name Noeud starts with.
	if (Operateur == TOpArithm.EGAL)
	    current.setNodeName("Equal");
	else if (Operateur == TOpArithm.PLUS)
	    current.setNodeName("Plus");
	else if (Operateur == TOpArithm.MOINS)
	    current.setNodeName("Minus");
	else if (Operateur == TOpArithm.MULTIPLIE)
	    current.setNodeName("Product");
	else if (Operateur == TOpArithm.DIVISE)
	    current.setNodeName("Division");
	else if (Operateur == TOpArithm.MODULO)
	    current.setNodeName("Modulo");
	else if (Operateur == TOpArithm.PUISSANCE)
	    current.setNodeName("Power");
	else if (Operateur == TOpEnsemble.INTERVALLE)
	    current.setNodeName("NatRange");
        else if (Operateur == TOpEnsemble.UNION)
	    current.setNodeName("Union");
        else if (Operateur == TOpEnsemble.INTERSECTION)
	    current.setNodeName("Intersection");
        else if (Operateur == TOpEnsemble.MULTIPLIE)
	    current.setNodeName("CartesianProduct");
        else if (Operateur == TOpEnsemble.MOINS)
	    current.setNodeName("SetMinus");
        else if (Operateur == TOpEnsemble.MAPLET)
	    current.setNodeName("Maplet");
        else if (Operateur == TOpEnsemble.VIRGULE)
	    current.setNodeName("OrderedPair");
        else if (Operateur == TOpRelation.ENSEMBLE)
	    current.setNodeName("Relation");
        else if (Operateur == TOpRelation.IMAGE)
	    current.setNodeName("Image");
        else if (Operateur == TOpRelation.SEQUENCE)
	    current.setNodeName("Composition");
        else if (Operateur == TOpRelation.PROD_DIRECT)
	    current.setNodeName("DirectProduct");
        else if (Operateur == TOpRelation.PROD_PARALLELE)
	    current.setNodeName("ParalellProduct");
        else if (Operateur == TOpRelation.RESTRICT_DOM)
	    current.setNodeName("DomainRestriction");
        else if (Operateur == TOpRelation.SOUSTRACT_DOM)
	    current.setNodeName("DomainSubstraction");
        else if (Operateur == TOpRelation.RESTRICT_CODOM)
	    current.setNodeName("RangeRestriction");
        else if (Operateur == TOpRelation.SOUSTRACT_CODOM)
	    current.setNodeName("RangeSubstraction");
        else if (Operateur == TOpRelation.SURCHARGE)
	    current.setNodeName("Overriding");
        else if (Operateur == TOpFonction.ENS_FONC_TOT)
	    current.setNodeName("TotalFunction");
        else if (Operateur == TOpFonction.ENS_FONC_PART)
	    current.setNodeName("PartialFunction");
        else if (Operateur == TOpFonction.ENS_INJECT_TOT)
	    current.setNodeName("TotalInjection");
        else if (Operateur == TOpFonction.ENS_INJECT_PART)
	    current.setNodeName("PartialInjection");
        else if (Operateur == TOpFonction.ENS_SURJECT_TOT)
	    current.setNodeName("TotalSurjection");
        else if (Operateur == TOpFonction.ENS_SURJECT_PART)
	    current.setNodeName("PartialSurjection");
        else if (Operateur == TOpFonction.ENS_BIJECT_TOT)
	    current.setNodeName("TotalBijection");
        else if (Operateur == TOpFonction.ENS_BIJECT_PART)
	    current.setNodeName("PartialBijection");
        else if (Operateur == TOpSequence.CONCATENATION)
	    current.setNodeName("ConcatSequence");
        else if (Operateur == TOpSequence.INSERT_GAUCHE)
	    current.setNodeName("PrependSequence");
        else if (Operateur == TOpSequence.INSERT_DROITE)
	    current.setNodeName("AppendSequence");
        else if (Operateur == TOpSequence.RESTRICT_BAS_HAUT)
	    current.setNodeName("PrefixSequence");
        else if (Operateur == TOpSequence.RESTRICT_HAUT_BAS)
	    current.setNodeName("SuffixSequence");

	// The children are added in order, left then right, so consumers of the tree can rely on their
	// positions.
	current.addChild(OperGauche.ConstruireNoeud());
	current.addChild(OperDroite.ConstruireNoeud());	
	return current;		
    }	

}
