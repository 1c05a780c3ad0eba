/*
 * Builds the forgetPwdByMobileReset GraphQL mutation for the Apollo client and decodes its
 * changePassword reply. Builder collects three optional string inputs; the constructor rejects
 * null Input objects and stores them in Variables, which exposes the defined ones both as a map
 * and through a marshaller. The server argument aid is fed from the client variable uId, so that
 * mapping lives in OPERATION_DEFINITION and Data.$responseFields rather than in the Java names.
 * The reply passes through Data.Mapper to ChangePassword.Mapper, giving immutable value objects
 * with cached toString and hashCode.
 */
package com.cyrorel.apollo.session;

import com.apollographql.apollo.api.Input;
import com.apollographql.apollo.api.InputFieldMarshaller;
import com.apollographql.apollo.api.InputFieldWriter;
import com.apollographql.apollo.api.Mutation;
import com.apollographql.apollo.api.Operation;
import com.apollographql.apollo.api.OperationName;
import com.apollographql.apollo.api.ResponseField;
import com.apollographql.apollo.api.ResponseFieldMapper;
import com.apollographql.apollo.api.ResponseFieldMarshaller;
import com.apollographql.apollo.api.ResponseReader;
import com.apollographql.apollo.api.ResponseWriter;
import com.apollographql.apollo.api.internal.UnmodifiableMapBuilder;
import com.apollographql.apollo.api.internal.Utils;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The mutation forgetPwdByMobileReset: sets the new password when the reset SMS code matches. Its
 * root field answers code ("success" or an error code) and message.
 */
public final class ForgetPwdByMobileResetMutation implements Mutation<ForgetPwdByMobileResetMutation.Data, ForgetPwdByMobileResetMutation.Data, ForgetPwdByMobileResetMutation.Variables> {
  /**
   * The request object renames the variable: the server sees aid, while callers and Variables use
   * uId. All three variables are nullable, which matches the optional builder inputs.
   */
  public static final String OPERATION_DEFINITION = "mutation forgetPwdByMobileReset($uId: String, $newPwd: String, $captcha: String) {\n"
      + "  changePassword(request: {aid: $uId, newPwd: $newPwd, captcha: $captcha}) {\n"
      + "    __typename\n"
      + "    code\n"
      + "    message\n"
      + "  }\n"
      + "}";

  public static final String QUERY_DOCUMENT = OPERATION_DEFINITION;

  /**
   * Opaque value returned by operationId(). Nothing here recomputes it when OPERATION_DEFINITION
   * is edited.
   */
  public static final String OPERATION_ID = "b9ffa1713af24e85f5f304529d4e9c2344540a7459f45f48d3c5f1a0cc79c294";

  public static final OperationName OPERATION_NAME = new OperationName() {
    @Override
    public String name() {
      return "forgetPwdByMobileReset";
    }
  };

  private final ForgetPwdByMobileResetMutation.Variables variables;

  /**
   * A null Input object throws. To leave a variable out of the request, pass Input.absent()
   * instead.
   */
  public ForgetPwdByMobileResetMutation(@Nonnull Input<String> uId, @Nonnull Input<String> newPwd, @Nonnull Input<String> captcha) {
    Utils.checkNotNull(uId, "uId == null");
    Utils.checkNotNull(newPwd, "newPwd == null");
    Utils.checkNotNull(captcha, "captcha == null");
    this.variables = new ForgetPwdByMobileResetMutation.Variables(uId, newPwd, captcha);
  }

  @Override
  public String operationId() {
    return OPERATION_ID;
  }

  @Override
  public String queryDocument() {
    return QUERY_DOCUMENT;
  }

  @Override
  public ForgetPwdByMobileResetMutation.Data wrapData(ForgetPwdByMobileResetMutation.Data data) {
    return data;
  }

  @Override
  public ForgetPwdByMobileResetMutation.Variables variables() {
    return variables;
  }

  @Override
  public ResponseFieldMapper<ForgetPwdByMobileResetMutation.Data> responseFieldMapper() {
    return new ForgetPwdByMobileResetMutation.Data.Mapper();
  }

  @Override
  public OperationName name() {
    return OPERATION_NAME;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields start absent, so only the setters actually called place a variable in the request.
   * Calling captcha(null) is different: fromNullable marks the input defined and an explicit null
   * is sent.
   */
  public static final class Builder {
    private Input<String> uId = Input.absent();

    private Input<String> newPwd = Input.absent();

    private Input<String> captcha = Input.absent();

    Builder() {
    }

    public Builder uId(@Nullable String uId) {
      this.uId = Input.fromNullable(uId);
      return this;
    }

    public Builder newPwd(@Nullable String newPwd) {
      this.newPwd = Input.fromNullable(newPwd);
      return this;
    }

    public Builder captcha(@Nullable String captcha) {
      this.captcha = Input.fromNullable(captcha);
      return this;
    }

    /**
     * Takes an Input directly, which allows resetting a field to Input.absent(). A null Input
     * throws immediately.
     */
    public Builder uIdInput(@Nonnull Input<String> uId) {
      this.uId = Utils.checkNotNull(uId, "uId == null");
      return this;
    }

    public Builder newPwdInput(@Nonnull Input<String> newPwd) {
      this.newPwd = Utils.checkNotNull(newPwd, "newPwd == null");
      return this;
    }

    public Builder captchaInput(@Nonnull Input<String> captcha) {
      this.captcha = Utils.checkNotNull(captcha, "captcha == null");
      return this;
    }

    /**
     * Builds a new mutation from the current fields on each call.
     */
    public ForgetPwdByMobileResetMutation build() {
      return new ForgetPwdByMobileResetMutation(uId, newPwd, captcha);
    }
  }

  public static final class Variables extends Operation.Variables {
    private final Input<String> uId;

    private final Input<String> newPwd;

    private final Input<String> captcha;

    /**
     * Keyed by variable name in the order uId, newPwd, captcha, and holding only defined inputs;
     * valueMap() returns a read-only view of it.
     */
    private final transient Map<String, Object> valueMap = new LinkedHashMap<>();

    Variables(Input<String> uId, Input<String> newPwd, Input<String> captcha) {
      this.uId = uId;
      this.newPwd = newPwd;
      this.captcha = captcha;
      // Example: builder().uId("u1").newPwd("p") leaves captcha absent, so the map is {uId=u1,
      // newPwd=p} and the marshaller writes only those two.
      if (uId.defined) {
        this.valueMap.put("uId", uId.value);
      }
      if (newPwd.defined) {
        this.valueMap.put("newPwd", newPwd.value);
      }
      if (captcha.defined) {
        this.valueMap.put("captcha", captcha.value);
      }
    }

    public Input<String> uId() {
      return uId;
    }

    public Input<String> newPwd() {
      return newPwd;
    }

    public Input<String> captcha() {
      return captcha;
    }

    @Override
    public Map<String, Object> valueMap() {
      return Collections.unmodifiableMap(valueMap);
    }

    /**
     * Must stay in step with the constructor's map, using the same keys, the same order and the
     * same defined checks.
     */
    @Override
    public InputFieldMarshaller marshaller() {
      return new InputFieldMarshaller() {
        @Override
        public void marshal(InputFieldWriter writer) throws IOException {
          if (uId.defined) {
            writer.writeString("uId", uId.value);
          }
          if (newPwd.defined) {
            writer.writeString("newPwd", newPwd.value);
          }
          if (captcha.defined) {
            writer.writeString("captcha", captcha.value);
          }
        }
      };
    }
  }

  /**
   * This is the root of the response, with the one root field changePassword.
   */
  public static class Data implements Operation.Data {
    /**
     * The aid argument points at variableName uId, which is the $ name in OPERATION_DEFINITION and
     * not the argument key. Renaming either side without the other leaves this description out of
     * step with the operation text.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forObject("changePassword", "changePassword", new UnmodifiableMapBuilder<String, Object>(1)
      .put("request", new UnmodifiableMapBuilder<String, Object>(3)
        .put("aid", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "uId")
          .build())
        .put("newPwd", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "newPwd")
          .build())
        .put("captcha", new UnmodifiableMapBuilder<String, Object>(2)
          .put("kind", "Variable")
          .put("variableName", "captcha")
          .build())
        .build())
      .build(), true, Collections.emptyList())
    };

    /**
     * Stays null when the reply has no changePassword object, so callers must check before reading
     * code.
     */
    @Nullable
    final ChangePassword changePassword;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    public Data(@Nullable ChangePassword changePassword) {
      this.changePassword = changePassword;
    }

    @Nullable
    public ChangePassword changePassword() {
      return this.changePassword;
    }

    @Override
    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          // Writes a null object when changePassword is absent, instead of calling a marshaller on
          // null.
          writer.writeObject($responseFields[0], changePassword != null ? changePassword.marshaller() : null);
        }
      };
    }

    @Override
    public String toString() {
      if ($toString == null) {
        $toString = "Data{"
          + "changePassword=" + changePassword
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof Data) {
        Data that = (Data) o;
        return ((this.changePassword == null) ? (that.changePassword == null) : this.changePassword.equals(that.changePassword));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Computed once. With a null changePassword the result is 1000003, since 1 * 1000003 XOR 0
      // leaves the product unchanged. The flag is written after the hash, so the volatile order
      // keeps readers consistent.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= (changePassword == null) ? 0 : changePassword.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Delegates the nested object to one ChangePassword.Mapper that is created together with this
     * mapper.
     */
    public static final class Mapper implements ResponseFieldMapper<Data> {
      final ChangePassword.Mapper changePasswordFieldMapper = new ChangePassword.Mapper();

      @Override
      public Data map(ResponseReader reader) {
        final ChangePassword changePassword = reader.readObject($responseFields[0], new ResponseReader.ObjectReader<ChangePassword>() {
          @Override
          public ChangePassword read(ResponseReader reader) {
            return changePasswordFieldMapper.map(reader);
          }
        });
        return new Data(changePassword);
      }
    }
  }

  /**
   * This is the result of changePassword: the code and message envelope.
   */
  public static class ChangePassword {
    /**
     * Array order is shared by the marshaller and the Mapper; only __typename is declared
     * non-optional.
     */
    static final ResponseField[] $responseFields = {
      ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList())
      , 
      ResponseField.forString("code", "code", null, true, Collections.emptyList())
      , 
      ResponseField.forString("message", "message", null, true, Collections.emptyList())
    };

    @Nonnull
    final String __typename;

    @Nullable
    final String code;

    @Nullable
    final String message;

    private volatile String $toString;

    private volatile int $hashCode;

    private volatile boolean $hashCodeMemoized;

    /**
     * Rejects a null __typename by throwing, while code and message may be absent.
     */
    public ChangePassword(@Nonnull String __typename, @Nullable String code, @Nullable String message) {
      this.__typename = Utils.checkNotNull(__typename, "__typename == null");
      this.code = code;
      this.message = message;
    }

    @Nonnull
    public String __typename() {
      return this.__typename;
    }

    @Nullable
    public String code() {
      return this.code;
    }

    @Nullable
    public String message() {
      return this.message;
    }

    public ResponseFieldMarshaller marshaller() {
      return new ResponseFieldMarshaller() {
        @Override
        public void marshal(ResponseWriter writer) {
          writer.writeString($responseFields[0], __typename);
          writer.writeString($responseFields[1], code);
          writer.writeString($responseFields[2], message);
        }
      };
    }

    @Override
    public String toString() {
      // Built once and reused. All fields are final, so the cached text never goes stale.
      if ($toString == null) {
        $toString = "ChangePassword{"
          + "__typename=" + __typename + ", "
          + "code=" + code + ", "
          + "message=" + message
          + "}";
      }
      return $toString;
    }

    @Override
    public boolean equals(Object o) {
      if (o == this) {
        return true;
      }
      if (o instanceof ChangePassword) {
        ChangePassword that = (ChangePassword) o;
        return this.__typename.equals(that.__typename)
         && ((this.code == null) ? (that.code == null) : this.code.equals(that.code))
         && ((this.message == null) ? (that.message == null) : this.message.equals(that.message));
      }
      return false;
    }

    @Override
    public int hashCode() {
      // Uses the same fields as equals, in three rounds of h = (h * 1000003) ^ fieldHash, with a
      // null field counting as 0.
      if (!$hashCodeMemoized) {
        int h = 1;
        h *= 1000003;
        h ^= __typename.hashCode();
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        $hashCode = h;
        $hashCodeMemoized = true;
      }
      return $hashCode;
    }

    /**
     * Reads __typename, code and message in index order and builds the result. A reply lacking
     * __typename fails in the constructor.
     */
    public static final class Mapper implements ResponseFieldMapper<ChangePassword> {
      @Override
      public ChangePassword map(ResponseReader reader) {
        final String __typename = reader.readString($responseFields[0]);
        final String code = reader.readString($responseFields[1]);
        final String message = reader.readString($responseFields[2]);
        return new ChangePassword(__typename, code, message);
      }
    }
  }
}
