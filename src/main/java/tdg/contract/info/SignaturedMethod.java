/*
 * Parses a generic method signature into per-parameter and return type strings with array
 * prefixes, then rebuilds a concrete MethodInfo by substituting type variables from a
 * caller-supplied map. The first constructor runs an ASM SignatureReader with the inner
 * MethodSignatureVisitor, which fills the shared list fields in parameter order. instantiateMethod
 * reads those lists by index, so parameterTypes and parameterTypesDimensions must stay the same
 * length. Type variables missing from the map become Object, while class and primitive types keep
 * their descriptors.
 */
package tdg.contract.info;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.Method;
import org.objectweb.asm.signature.SignatureReader;
import org.objectweb.asm.signature.SignatureVisitor;

import tdg.contract.visitors.DummySignatureVisitor;

/**
 * This objects contain all the information of a method (name, parameters, return parameter and raised exceptions) including the ones that are expressed using signatures.
 *
 */
public class SignaturedMethod extends MethodInfo {
  /**
   * Raw generic signature; stays null when the second constructor is used.
   */
  String signature;
  /**
   * One entry per parameter: a primitive descriptor char, an L...; class descriptor, or a bare
   * type-variable name.
   */
  ArrayList<String> parameterTypes = new ArrayList<String>();
  /**
   * Array prefix for each parameter, matched by index with parameterTypes; empty for non-array
   * parameters.
   */
  ArrayList<String> parameterTypesDimensions = new ArrayList<String>();
  /**
   * Uses the same encoding as a parameterTypes entry; stays null until a return type is visited.
   */
  String returnType;
  String returnTypeDimensions = "";
  /**
   * Type-variable names seen anywhere in the signature; used to map variables that are missing
   * from the map to Object.
   */
  Set<String> genericNames = new HashSet<String>();

  public SignaturedMethod(String name, String desc, String sig, int access, String[] excps) {
    super(name, desc, access, excps);
    this.signature = sig;

    // Parsing runs here, so the lists are filled before instantiateMethod can read them.
    SignatureReader sr = new SignatureReader(signature);
    SignatureVisitor sv = new MethodSignatureVisitor();
    sr.accept(sv);
  }

  /**
   * The signature argument is neither stored nor parsed.
   */
  public SignaturedMethod(String name, Type returnType, Type[] argumentTypes, String signature, int access,
      String[] exceptions) {
    super(name, returnType, argumentTypes, access, exceptions);
  }

  public String getSignature() {
    return signature;
  }

  public boolean equals(Object o) {
    return super.equals(o);
  }

  public Method instantiateMethod(Map<String, String> m) {
    // A null map returns this method unchanged, with its erased descriptor.
    if (m == null)
      return this;

    // Analyze parameters
    Type[] parameters = new Type[this.parameterTypes.size()];
    // i walks parameterTypes and parameterTypesDimensions in step.
    int i = 0;
    for (String p : parameterTypes) {
      // e.g. parameter T[] with T mapped to Ljava/lang/String; joins the prefix [ and the mapped
      // descriptor into [Ljava/lang/String;.
      if (m.containsKey(p))
        parameters[i] = Type.getType(parameterTypesDimensions.get(i) + m.get(p));
      else {
        // A type variable missing from the map becomes Object with its array prefix kept; any
        // other entry is already a descriptor and is used as is.
        if (genericNames.contains(p))
          parameters[i] = Type.getType(parameterTypesDimensions.get(i) + "Ljava/lang/Object;");
        else
          parameters[i] = Type.getType(parameterTypesDimensions.get(i) + p);
      }
      i++;
    }

    // Analyze return parameter
    Type retType;
    // The return type follows the same three cases as a parameter, e.g. an unmapped T[] return
    // becomes [Ljava/lang/Object;.
    if (m.containsKey(this.returnType))
      retType = Type.getType(this.returnTypeDimensions + m.get(this.returnType));
    else {
      if (genericNames.contains(this.returnType))
        retType = Type.getType(this.returnTypeDimensions + "Ljava/lang/Object;");
      else
        retType = Type.getType(this.returnTypeDimensions + this.returnType);
    }

    // Create new method
    return new MethodInfo(super.getName(), retType, parameters, this.access, this.exceptions);
  }

  /**
   * Signature callback receiver: mode says whether the next type belongs to a parameter or to the
   * return type, and array holds the prefix for the type being visited.
   */
  private class MethodSignatureVisitor extends SignatureVisitor {

    public final int PARAMETERTYPE = 1;
    public final int RETURNTYPE = 2;
    /**
     * Stays 0 until visitParameterType or visitReturnType runs, so no type seen before then is
     * recorded.
     */
    int mode = 0;
    String array = "";

    public MethodSignatureVisitor() {
      super(Opcodes.ASM9);
    }

    public MethodSignatureVisitor(int mode, String array) {
      super(Opcodes.ASM9);
      this.array = array;
      this.mode = mode;
    }

    /**
     * Each dimension gets a new visitor with one more '[' and the same mode, e.g. int[][] records
     * "I" with prefix "[[", and the outer visitor's prefix is left unchanged.
     */
    public SignatureVisitor visitArrayType() {
      return new MethodSignatureVisitor(this.mode, "[" + array);
    }

    public void visitBaseType(char descriptor) {
      if (mode == PARAMETERTYPE) {
        parameterTypes.add(descriptor + "");
        parameterTypesDimensions.add(array);
      } else if (mode == RETURNTYPE) {
        returnType = descriptor + "";
        returnTypeDimensions = array;
      }
    }

    public SignatureVisitor visitClassBound() {
      return new DummySignatureVisitor();
    }

    /**
     * Only the raw class is kept, e.g. List<T> records Ljava/util/List;, because type arguments go
     * to a dummy visitor.
     */
    public void visitClassType(String name) {
      if (mode == PARAMETERTYPE) {
        parameterTypes.add("L" + name + ";");
        parameterTypesDimensions.add(array);
      } else if (mode == RETURNTYPE) {
        returnType = "L" + name + ";";
        returnTypeDimensions = array;
      }
    }

    public void visitEnd() {

    }

    public SignatureVisitor visitExceptionType() {
      // Not possible
      return new DummySignatureVisitor();
    }

    /**
     * Stores the name only when a mode is already set; with mode 0 nothing is recorded.
     */
    public void visitFormalTypeParameter(String name) {
      if (mode == PARAMETERTYPE) {
        parameterTypes.add(name);
        parameterTypesDimensions.add(array);
      } else if (mode == RETURNTYPE) {
        returnType = name;
        returnTypeDimensions = array;
      }
    }

    /**
     * Outer<A>.Inner is the class Outer$Inner: the descriptor visitClassType recorded for Outer
     * gets the inner name.
     */
    public void visitInnerClassType(String name) {
      // Rewrites the last recorded descriptor in place, e.g. LOuter; with inner name Inner becomes
      // LOuter$Inner;.
      if (mode == PARAMETERTYPE) {
        String outer = parameterTypes.get(parameterTypes.size() - 1);
        parameterTypes.set(parameterTypes.size() - 1, outer.substring(0, outer.length() - 1) + "$" + name + ";");
      } else if (mode == RETURNTYPE) {
        returnType = returnType.substring(0, returnType.length() - 1) + "$" + name + ";";
      }
    }

    public SignatureVisitor visitInterface() {
      // Not possible
      return new DummySignatureVisitor();
    }

    public SignatureVisitor visitInterfaceBound() {
      // Not possible
      return new DummySignatureVisitor();
    }

    public SignatureVisitor visitParameterType() {
      // Returns this same visitor, so the mode set here holds for every later callback and for
      // array visitors created afterwards.
      mode = PARAMETERTYPE;
      return this;
    }

    public SignatureVisitor visitReturnType() {
      // From here on, every recorded type fills the return slot and no longer adds parameters.
      mode = RETURNTYPE;
      return this;
    }

    public SignatureVisitor visitSuperclass() {
      // Not possible
      return new DummySignatureVisitor();
    }

    public void visitTypeArgument() {
      // Not interested
    }

    public SignatureVisitor visitTypeArgument(char wildcard) {
      // Not interested
      return new DummySignatureVisitor();
    }

    /**
     * Stored by bare name rather than as a descriptor, and added to genericNames even when mode is
     * 0, so instantiateMethod can tell type variables apart from descriptors.
     */
    public void visitTypeVariable(String name) {
      if (mode == PARAMETERTYPE) {
        parameterTypes.add(name);
        parameterTypesDimensions.add(array);
      } else if (mode == RETURNTYPE) {
        returnType = name;
        returnTypeDimensions = array;
      }
      genericNames.add(name);
    }

  };

}
