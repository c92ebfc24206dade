package bob.expression;

import bob.elementB.TElementB;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.util.Objects;
import java.util.Vector;

import tatibouet.bparser.Noeud;

/**
  * <b>{@link bob.expression.TExprChaineLitt TExprChaineLitt}</b> représente une expression B constituée d'une chaîne de caractères littérale.
  *
	* Voici sa traduction :
	*<pre>
  * TExpression ::= TExprChaineLitt.
	*
  * TExprChaineLitt ::= &quot;\&quot;&quot; ? caractere ? &quot;\&quot;&quot;.
	*</pre>
	*
	* Liste des <b>opérateurs</b> ou <b>constructions</b> B <i>utilisés</i> par cette classe : aucune.
  *
	* La grammaire complète de cette représentation du B est précisée dans le
  * <b>fichier BNF</b> fourni au début de la documentation.
  *
	*/
public class TExprChaineLitt extends TExpression {
	private String Valeur;

	/**
		* Constructeur par défaut.
		*/
	public TExprChaineLitt() {
	}

		/**
		* Constructeur de la chaîne de caractères littérale.
		*
		* @param _valeur : chaîne de caractères à {@link bob.expression.TExprChaineLitt#TExprChaineLitt(String) initialiser}..
		*/

	public TExprChaineLitt(String _valeur) {
		// The default constructor leaves the value null. Dupliquer and Afficher need a non-null
		// value, whereas EstSyntaxEgal accepts null through Objects.equals.
		Valeur = _valeur;
	}

	/**
	{@inheritDoc}
	**/
	public TElementB Dupliquer() {
		return new TExprChaineLitt(Valeur.toString());
	}

	/**
	* Retourne la chaîne de caractères contenue par l'élément.
	*
	* @return <code>String</code> contenu par l'élément..
	*/
	public String DonnerValeur() {
		return Valeur;
	}

	/**
	{@inheritDoc}
	**/
	public boolean EstSyntaxEgal(TExpression _expr) {
		if (_expr instanceof TExprChaineLitt) {
			return Objects.equals(Valeur, ((TExprChaineLitt)_expr).DonnerValeur()) ? true:false;
		} else {
			return false;
		}
	}

	/**
	{@inheritDoc}
	**/
	public Vector<TExprIdentificateur> ListeDesNomsLibres () { return null; }

	/**
	* {@inheritDoc}
	* @return cette expression (sans remplacement).
	**/
	public TElementB Remplacer(TExprIdentificateur _nom, TExpression _valeur) { return this.Dupliquer(); }

	/**
	{@inheritDoc}
	**/
	public void Afficher(Writer out) throws IOException, FileNotFoundException {
		// The value is written exactly as stored, and no quotes are added. Any surrounding quotes
		// must already be part of Valeur.
		out.write(Valeur);
	}

	/**
	{@inheritDoc}
	**/
	public Noeud ConstruireNoeud() {
		Noeud noeud = new Noeud();
		// The node carries the raw value, with the same text that Afficher writes.
		noeud.setNodeName("StringB", Valeur);
		return noeud;
	}
}
