package bob.composant;

import bob.elementB.TElementB;
import bob.expression.TExpression;
import bob.predicat.TPredicat;
import bob.substitution.TSubstitution;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;

import tatibouet.bparser.Noeud;

/**
 * La classe <code>TDefinition</code> implante une definition dans un composant B. <br>
 * Le corps de la definition est un objet <code>TSubstitution</code> ou
 * <code>TExpression</code> ou <code>TPredicat</code>.<br>
 * 
 * @see TSubstitution
 * @see TExpression
 * @see TPredicat
 */
public class TDefinition
{
	/**
	 * Corps de l'abstraction est soit une substitution soit une expression soit un predicat
	 */
	private TElementB CorpsDefinition; 
	
	/**
	 * Entete de l'abstraction
	 */
	private TEnteteDef EnteteDefinition; 
	
	/**
	 * Constructeur vide
	 */
	public TDefinition()
	{}
	
	/**
	 * Constructeur fixant les parametres (contenu substitution)
	 */
	public TDefinition(TEnteteDef pEnteteDef, TSubstitution pSubstitution)
	{
		// The three constructors fix the kind of body by the type of the argument.
		// RangerCorpsDefinition accepts any TElementB.
		EnteteDefinition = pEnteteDef;
		CorpsDefinition = pSubstitution;
	}
	
	/**
	 * Constructeur fixant les parametres (contenu predicat)
	 */
	public TDefinition(TEnteteDef pEnteteDef, TPredicat pPredicat)
	{
		EnteteDefinition = pEnteteDef;
		CorpsDefinition = pPredicat;
	}
	
	/**
	 * Constructeur fixant les parametres (contenu expression)
	 */
	public TDefinition(TEnteteDef pEnteteDef, TExpression pExpression)
	{
		EnteteDefinition = pEnteteDef;
		CorpsDefinition = pExpression;
	}
	
	/**
	 * Ranger la declaration de l'abstraction
	 */
	public void RangerEnteteDefinition(TEnteteDef pEnteteDefinition)
	{
		EnteteDefinition = pEnteteDefinition;
	}
	
	/**
	 * Ranger le corps de l'abstraction
	 */
	public void RangerCorpsDefinition(TElementB pElementB)
	{
		CorpsDefinition = pElementB;
	}
	
	/**
	 * Donner la declaration de l'abstraction
	 */
	public TEnteteDef DonnerEnteteDefinition()
	{
		return EnteteDefinition;
	}
	
	/**
	 * Donner le corps de l'abstraction
	 */
	public TElementB DonnerCorpsDefinition()
	{
		return CorpsDefinition;
	}
	
	/**
	 * Ecriture de la section definition dans un fichier<br>
	 */
	public void Afficher(Writer fluxEcriture) throws IOException, FileNotFoundException
	{
		/* Affichage de l'entet */
		EnteteDefinition.Afficher(fluxEcriture);
		/* Affichage du corps */
		if(CorpsDefinition != null)
		{
			// When there is no body, only the header is written, with no "==". The header writes
			// no line break, so "==" follows the name on the same line.
			fluxEcriture.write("==");
			CorpsDefinition.Afficher(fluxEcriture);
		}
	}
	
	/**
	 * Construit un noeud caracterisant la section definition.<br>
	 */
	public Noeud ConstruireNoeud()
	{
		// Unlike in Afficher, both the header and the body are read here without a null check. A
		// definition built with no body cannot be turned into a tree.
		Noeud NoeudDefinition = new Noeud();
		NoeudDefinition.setNodeName("Definition");
		/* Ecriture de l'entet */
		NoeudDefinition.addChild(EnteteDefinition.ConstruireNoeud());
		/* Ecriture du corps */
		NoeudDefinition.addChild(CorpsDefinition.ConstruireNoeud());
		
		return(NoeudDefinition);
	}
	
}
